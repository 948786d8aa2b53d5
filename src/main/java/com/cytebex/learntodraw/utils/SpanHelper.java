/*
 * Makes two ranges of str clickable, each opening url through UrlClickableSpan, at offsets
 * computed from the lengths of key1 and warn2 rather than found by searching the text.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public class SpanHelper {
  public static SpannableStringBuilder buildStyledText(Context context, String str, String url,
      String key1, String warn1, String warn2) {
    SpannableStringBuilder builder =
        new SpannableStringBuilder(str);
    // The first span starts 20 characters past key1's length and covers 6 characters. Example: a
    // key1 of length 4 gives the range 24 to 30; str must be at least that long, or setSpan
    // throws.
    int startIndex = key1.length() + 20;
    int endIndex = startIndex + 6;

    if (!TextUtils.isEmpty(warn1)) {
      UrlClickableSpan firstSpan = new UrlClickableSpan(context, url);
      builder.setSpan(firstSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (!TextUtils.isEmpty(warn2)) {
      // The second span starts one past the end of the first and covers warn2's length plus 2.
      // Example: after 24 to 30, a warn2 of length 5 gives 31 to 38.
      int startIndex2 = endIndex + 1;
      int endIndex2 = startIndex2 + warn2.length() + 2;
      UrlClickableSpan secondSpan = new UrlClickableSpan(context, url);
      builder.setSpan(secondSpan, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return builder;
  }
}
