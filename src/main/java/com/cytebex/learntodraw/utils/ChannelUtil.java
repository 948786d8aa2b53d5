/*
 * Reads the app's distribution channel through Walle once and keeps it in a static field, using
 * "normal" as the fallback when no channel is found.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 读取渠道
 */

public class ChannelUtil {
    private static String mChannel;
    public static String getChannel(Context context) {
        return getChannel(context,"normal");
    }
    private static String getChannel(Context context, String defaultChannel) {
        // An empty cache counts as unread, so the lookup repeats on later calls until it yields
        // text.
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = WalleChannelReader.getChannel(context,defaultChannel);
        return mChannel;
    }
}
