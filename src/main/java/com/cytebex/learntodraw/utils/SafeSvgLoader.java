/*
 * Starts GlideToVectorYou loads of SVG or image URLs only while the given activity is alive, and
 * skips them once it is finishing or destroyed.
 */
package com.cytebex.learntodraw.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.cytebex.learntodraw.R;

public class SafeSvgLoader {

  public static void loadSvg(Context context, Uri uri,
      com.bumptech.glide.request.target.SimpleTarget<SVG> target) {
    // context must be an Activity; the cast throws ClassCastException for any other Context.
    if (!isActivityDead((Activity) context)) {
      com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou.load(context, uri, target);
    }
  }

  public static void loadImage(Context context, String url, ImageView imageView) {
    if (!isActivityDead((Activity) context)) {
      com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou.load(context, url, imageView, R.drawable.img_loading,
          R.drawable.img_load_failed);
    }
  }

  /**
   * isDestroyed exists only from API 17 onward, so older devices rely on the null and finishing
   * checks alone.
   */
  public static boolean isActivityDead(Activity activity) {
    return activity == null || activity.isFinishing()
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && activity.isDestroyed());
  }
}
