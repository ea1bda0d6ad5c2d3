/*
 * One page of followed codes: the total page count and rows that pair each idisCode with its
 * follow time.
 */
package com.torrabex.onecode.bean;

import java.util.List;

/**
 * 关注标识的一页：数据行和总页数
 */
public class FocusCodeListBean {

    private int pages;
    /**
     * Nothing here initialises it, so it can be null.
     */
    private List<DataBean> data;

    public int getPages() {
        return pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String idisCode;
        /**
         * Kept as a string; nothing here parses or formats it.
         */
        private String followTime;

        public String getIdisCode() {
            return idisCode;
        }

        public String getFollowTime() {
            return followTime;
        }
    }
}
