/*
 * Holds a single searchValue with a getter only. Nothing here sets it, so it stays null until it
 * is filled.
 */
package com.torrabex.onecode.bean;

import java.io.Serializable;

/**
 * 热门搜索 / 搜索历史的一项。Serializable，可放入 Intent 传递
 */
public class SearchHistory implements Serializable {
    private String searchValue;

    public String getSearchValue() {
        return searchValue;
    }
}
