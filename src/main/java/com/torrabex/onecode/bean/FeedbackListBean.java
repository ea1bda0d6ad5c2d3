/*
 * One page of the user's feedback: the total page count and the rows, each with its text, creation
 * time, status and processing note.
 */
package com.torrabex.onecode.bean;

import java.util.List;

/**
 * A page of the user's feedback: the rows and the page count.
 */
public class FeedbackListBean {

    /**
     * A plain int, so it stays 0 until it is set.
     */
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
        private String content;
        /**
         * Kept as the string received; nothing here parses it.
         */
        private String createTime;
        /** UNTREATED, PROCESSED or NO_PROCESSING */
        private String status;
        /**
         * Read back as-is through its getter, with no handling of its own.
         */
        private String processingInstructions;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }

        public String getProcessingInstructions() {
            return processingInstructions;
        }
    }
}
