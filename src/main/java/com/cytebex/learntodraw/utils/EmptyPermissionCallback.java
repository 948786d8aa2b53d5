package com.cytebex.learntodraw.utils;

import com.tw.belrovio.permission.PermissionCallback;

/**
 * Listener that ignores every grant and denial, for callers that need a non-null callback.
 * A request that ends with all permissions granted calls onGranted; one that ends otherwise
 * calls onDenied.
 */
public class EmptyPermissionCallback implements PermissionCallback {

  public void onGranted() {

  }

  @Override
  public void onGranted(String permission, int requestCode) {

  }

  public void onDenied() {

  }

  @Override
  public void onDeny(String permission, int requestCode) {

  }

  @Override
  public void onFinish() {
    onGranted();
  }

  @Override
  public void onClose() {
    onDenied();
  }
}
