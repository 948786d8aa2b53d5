/*
 * Wraps Glide loads into an ImageView with fixed or caller-supplied placeholder and error
 * drawables, and swallows any exception thrown while starting a load, so callers never see one.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cytebex.learntodraw.R;

public class GlideImageLoader2 {

  /**
   * Uses the view's own context and the default loading and failure drawables.
   */
  public static void loadImage(ImageView imageView, String url) {
    Context context = imageView.getContext();
    loadWithError(context, imageView, url);
  }

  public static void loadWithError(Context context, ImageView imageView, String url) {
    try {
      Glide.with(context).load(url).placeholder(R.drawable.img_loading).
          error(R.drawable.img_load_failed).fitCenter().into(imageView);
    } catch (Exception e) {
    }
  }

  public static void loadWithPlaceholder(ImageView imageView, String url, int placeHolder,
      int error) {
    try {
      Glide.with(imageView.getContext()).load(url).placeholder(placeHolder).
          error(error).fitCenter().into(imageView);
    } catch (Exception e) {
    }
  }

  /**
   * Shows only the failure drawable on error, with no placeholder and no fitCenter scaling.
   */
  public static void loadFailOnly(Context context, ImageView imageView, String url) {
    try {
      Glide.with(context).load(url).error(R.drawable.img_load_failed)
          .into(imageView);
    } catch (Exception e) {

    }
  }

  public static void loadFitPlaceholder(ImageView imageView, String url, int placeHolder,
      int error) {
    try {
      Glide.with(imageView.getContext()).load(url).placeholder(placeHolder).
          error(error).fitCenter().into(imageView);
    } catch (Exception e) {
    }

  }
}
