package com.tw.belrovio.permission;

/**
 * A permission given by resources: its id, the string resource describing it, and its icon.
 */
public class PermissionRes {
    private final String id;
    private final int des;
    private final int resourceId;

    public PermissionRes(String id, int des, int resourceId) {
        this.id = id;
        this.des = des;
        this.resourceId = resourceId;
    }

    public String id() {
        return id;
    }

    public int des() {
        return des;
    }

    public int resourceId() {
        return resourceId;
    }
}
