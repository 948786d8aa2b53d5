/*
 * Implements all four PermissionCallback methods as empty bodies, so a subclass overrides only the
 * events it needs.
 */
package com.cytebex.learntodraw.utils;

import com.tw.belrovio.permission.PermissionCallback;

public class PermissionCallbackImpl implements PermissionCallback{

    @Override
    public void onGranted(String permission, int requestCode) {

    }

    @Override
    public void onDeny(String permission, int requestCode) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onClose() {

    }

}
