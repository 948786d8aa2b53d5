package com.tw.belrovio.permission;

/**
 * Stored by PermissionRequester.init as the single process-wide tracking hook.
 */
public interface PermissionGlobalCallback {
    void track(TrackBean trackBean);
}
