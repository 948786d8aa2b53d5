/*
 * Describes one tracking event for PermissionGlobalCallback.track: the dialog style, the action
 * code and the permissions involved.
 */
package com.tw.belrovio.permission;

import java.util.List;

public class TrackBean {
    /**
     * Values for the action field: 0 when the dialog is shown, 1 when its button is clicked.
     */
    public static final int TRACK_DIALOG_SHOW = 0;
    public static final int TRACK_DIALOG_BUTTON_CLICK = 1;
    
    public int dialogStyle;
    public int action;
    public List<PermissionItem> checkPermissions;
}
