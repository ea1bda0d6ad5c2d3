/*
 * Holds the app update description, filled one setter at a time. serverVersion is the only numeric
 * field; the force flag, URL and update text stay as strings and are not checked here.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 应用更新信息(update/UpdateApp.xml)
 */
public class UpdateInformation {
    private String versionName;     // 版本名称
    private String serverFlag;      // 是否强制更新
    private String updateurl;       // 下载地址
    private int serverVersion;      // 版本号
    private String upgradeinfo;     // 更新说明

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setServerFlag(String serverFlag) {
        this.serverFlag = serverFlag;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUpgradeinfo(String upgradeinfo) {
        this.upgradeinfo = upgradeinfo;
    }
}
