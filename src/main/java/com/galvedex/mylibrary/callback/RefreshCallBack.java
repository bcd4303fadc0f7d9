/*
 * Has a single method, so it can be written as a lambda that receives stat, page and count.
 */
package com.galvedex.mylibrary.callback;

/**
 * 刷新与分页加载
 */
public interface RefreshCallBack {
    void getRefreshDate(int stat, int page, int count);
}
