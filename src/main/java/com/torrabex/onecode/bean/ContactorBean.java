/*
 * Contact entry that exposes only its sortLetters grouping key.
 */
package com.torrabex.onecode.bean;

/**
 * 联系人，按拼音首字母（sortLetters）分组排序
 */
public class ContactorBean {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
