/*
 * Result row for the contact search list. All values come through the constructor and there are no
 * setters, so changing a row means building a new one. Contact-only fields are null or false for
 * groups and rooms, as GroupOrRoom.toSearchModel shows.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 联系人列表搜索的一条结果：联系人、群或讨论组。
 */
public class SearchModel {
    private String type;        // "contact" 联系人, "group" 群, "room" 讨论组
    private String id;          // 联系人ID或群(讨论组)ID
    private String name;        // 名称
    private String dep;         // 部门(联系人)
    private String faceFile;    // 头像文件(联系人)
    private boolean onLine;     // 是否在线(联系人)

    public SearchModel(String type, String id, String name, String dep, String faceFile, boolean onLine) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.dep = dep;
        this.faceFile = faceFile;
        this.onLine = onLine;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDep() {
        return dep;
    }

    public String getFaceFile() {
        return faceFile;
    }

    public boolean getOnLine() {
        return onLine;
    }
}
