/*
 * Enterprise prefix record with string fields and getters only. There is no setter or constructor,
 * so every field reads as null until something fills it.
 */
package com.torrabex.onecode.bean;

/**
 * 企业（标识前缀）信息，由 Intent 中的 JSON 字符串解析而来
 */
public class IndustrialSearchBean {
    private String prefix;
    private String shrPrefix;
    private String categoryName;
    private String specificName;
    private String createDate;
    /**
     * The organisation details (name, address, description) are separate fields from the prefix
     * codes above.
     */
    private String orgNameCn;
    private String orgAddr;
    private String orgDesc;

    public String getPrefix() {
        return prefix;
    }

    public String getShrPrefix() {
        return shrPrefix;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSpecificName() {
        return specificName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrgNameCn() {
        return orgNameCn;
    }

    public String getOrgAddr() {
        return orgAddr;
    }

    public String getOrgDesc() {
        return orgDesc;
    }
}
