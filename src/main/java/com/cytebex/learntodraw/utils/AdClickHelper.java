/*
 * Turns ad routing data into a click listener for an ad image and, as a side effect, loads the
 * matching picture into the ImageView. createAdClickListener dispatches on the scheme of the
 * trimmed action URL. Missing data falls back to a partner-app listener, which opens that app if
 * its scheme resolves and its store page if not.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.RouterBean;

public class AdClickHelper {
  /**
   * The installed check runs once, when the listener is built; both the image and the click target
   * follow that result.
   */
  private static View.OnClickListener createExitListener(final Context context, ImageView imageView) {
    final boolean isInstalled = AppUtils.isUriAvailable(context, "exampleapp://partner.example/splash");
    if (isInstalled) {
      imageView.setImageResource(R.drawable.icon_ad_exit_launch_bg);
    } else {
      imageView.setImageResource(R.drawable.icon_ad_exit_download_bg);
    }
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = isInstalled ? "exampleapp://partner.example/splash" : "market://details?id=com.example.partnerapp.video";
        AppUtils.openUri(context, url);
      }
    };
  }

  /**
   * Loads imageUrl with only an error fallback, and opens url on click.
   */
  private static View.OnClickListener createLinkListener(final Context context, ImageView imageView, final String url, String imageUrl) {
    GlideImageLoader2.loadFailOnly(context, imageView, imageUrl);
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.openUri(context, url);
      }
    };
  }

  public static View.OnClickListener createAdClickListener(final Context context, RouterBean routerBean, ImageView imageView) {
    // A null bean, an empty action URL or an empty image gives the partner-app listener.
    if (routerBean == null || TextUtils.isEmpty(routerBean.actionUrl) || TextUtils.isEmpty(routerBean.image)) {
      return createExitListener(context, imageView);
    } else {
      String actionUrl = routerBean.actionUrl;
      String actionUrl1 = routerBean.actionUrl1;
      final String url = actionUrl.trim();
      final String url1 = actionUrl1 == null ? null : actionUrl1.trim();

      // An action URL made only of whitespace is empty after trimming, so it also gets the
      // partner-app listener.
      if (!TextUtils.isEmpty(url)) {
        // Links with this prefix are the app's own links, opened through UrlNavigator.
        if (url.startsWith("qqjbh://")) {
          GlideImageLoader2.loadFailOnly(context, imageView, routerBean.image);
          return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              UrlNavigator.open(url);
            }
          };
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
          return createLinkListener(context, imageView, url, routerBean.image);
        } else if (url.startsWith("market://")) {
          if (TextUtils.isEmpty(routerBean.actionUrl1)) {
            return null;
          }
          String packageName = AppUtils.parsePackageName(url);
          if (!TextUtils.isEmpty(packageName)) {
            if (AppUtils.isAppInstalled(context, packageName)) {
              return createLinkListener(context, imageView, url1, routerBean.image1);
            } else {
              return createLinkListener(context, imageView, url, routerBean.image);
            }
          }
          return createLinkListener(context, imageView, url, routerBean.image);
        }
      } else {
        return createExitListener(context, imageView);
      }
    }
    // Any other scheme reaches here and gets no listener.
    return null;

  }

}
