/*
 * Plain data holder with three public string fields and no behavior.
 */
package com.torrabex.onecode.bean;

public class ApplicationBean {
    public String name;
    public String code;
    public String expdate;
}
