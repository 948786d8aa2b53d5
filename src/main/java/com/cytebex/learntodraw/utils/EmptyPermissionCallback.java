package com.cytebex.learntodraw.utils;

import com.tw.belrovio.permission.PermissionListener;

/**
 * Listener that ignores every grant and denial, for callers that need a non-null callback.
 */
public class EmptyPermissionCallback implements PermissionListener {

  @Override
  public void onGranted() {

  }

  @Override
  public void onGranted(String permission, int requestCode) {

  }

  @Override
  public void onDenied() {

  }

  @Override
  public void onDenied(String permission, int requestCode) {

  }
}
