/*
 * Reads the build's channel name with Walle, defaulting to "normal", and keeps it in a static
 * cache.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class WalleChannelHelper {

  private static String channelCache;

  public static String getChannel(Context context) {
    return readChannel(context, "normal");
  }

  private static String readChannel(Context context, String defaultChannelName) {
    // Only a non-empty result is served from the cache; an empty one is read again on the next
    // call.
    if (!TextUtils.isEmpty(channelCache)) {
      return channelCache;
    }
    channelCache = WalleChannelReader.getChannel(context, defaultChannelName);
    return channelCache;
  }
}
