/*
 * Listens for screen-on, screen-off and user-present broadcasts and forwards them to a
 * LifecycleCallback as onScreenOn, onExit and onRefresh. Callers build it with a context, set the
 * listener and then call register, and later call unregister while the receiver is still
 * registered.
 */
package com.cytebex.learntodraw.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytebex.learntodraw.interfaces.LifecycleCallback;

public class ScreenStateReceiver {

  private Context appContext = null;
  private IntentFilter intentFilter = null;
  private LifecycleCallback screenListener = null;
  /**
   * A null listener drops the event, so broadcasts that arrive before setScreenListener is called
   * are ignored.
   */
  private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_SCREEN_ON.equals(action)) {
        if (screenListener != null) {
          screenListener.onScreenOn();
        }
      } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        if (screenListener != null) {
          screenListener.onExit();
        }
      } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        if (screenListener != null) {
          screenListener.onRefresh();
        }
      }
    }
  };

  public ScreenStateReceiver(Context context) {
    appContext = context;
    intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction(Intent.ACTION_USER_PRESENT);
  }

  /**
   * Registers with the context given to the constructor; a null context makes both this method and
   * unregister do nothing.
   */
  public void register() {
    if (appContext != null) {
      appContext.registerReceiver(screenReceiver, intentFilter);
    }
  }

  /**
   * Android throws IllegalArgumentException when asked to unregister a receiver that is not
   * registered, so this call must follow register.
   */
  public void unregister() {
    if (appContext != null) {
      appContext.unregisterReceiver(screenReceiver);
    }
  }

  public void setScreenListener(LifecycleCallback callback) {
    screenListener = callback;
  }
}
