/*
 * Public-field record of two integer ids and three strings, no methods.
 */
package com.torrabex.onecode.bean;

public class DataBean {
    public int recordId;
    public int codeId;
    public String scanTime;
    public String code;
    public String codeUrl;
}
