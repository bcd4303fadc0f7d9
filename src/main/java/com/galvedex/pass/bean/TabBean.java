/*
 * Immutable tab entry for the tab layout's CustomTabEntity. The constructor fixes the title and
 * both icon ids, and the getters return them unchanged.
 */
package com.galvedex.pass.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部标签
 */
public class TabBean implements CustomTabEntity {

    private final String title;
    /**
     * Icons are resource ids; the tab layout picks the selected or unselected icon for each state.
     */
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabBean(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
