package com.tw.belrovio.permission;

/**
 * Receives the results of one request started through PermissionRequester.Builder.
 */
public interface PermissionCallback {
    
    //授权回调
    void onGranted(String permission, int permissionRequetCode);
    
    //拒绝授权回调
    void onDeny(String permission, int permissionRequetCode);
    
    //result
    void onFinish();
    
    void onClose();
}
