package com.tw.belrovio.permission;

import java.io.Serializable;

/**
 * One permission to ask for, with the name and icon shown for it in the request dialog.
 */
public class PermissionItem implements Serializable {
    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
