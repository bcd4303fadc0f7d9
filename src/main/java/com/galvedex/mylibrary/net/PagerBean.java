/*
 * Wraps a list under rows; rows stays null if the JSON lacks that key.
 */
package com.galvedex.mylibrary.net;

import java.util.List;

/**
 * 列表数据
 */
public class PagerBean<T> {

    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
