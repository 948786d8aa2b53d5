package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cytebex.learntodraw.R;

/**
 * Every load swallows exceptions, so a request that fails to start leaves the ImageView unchanged.
 */
public class GlideImageLoader2 {

  /**
   * Uses the view's own context for the request.
   */
  public static void loadImage(ImageView imageView, String url) {
    Context context = imageView.getContext();
    loadWithError(context, imageView, url);
  }

  public static void loadWithError(Context context, ImageView imageView, String url) {
    try {
      Glide.with(context).load(url).a(R.drawable.img_loading).
          b(R.drawable.img_load_failed).f().into(imageView);
    } catch (Exception e) {
    }
  }

  public static void loadWithPlaceholder(ImageView imageView, String url, int placeHolder,
      int error) {
    try {
      Glide.with(imageView.getContext()).load(url).a(placeHolder).
          b(error).f().into(imageView);
    } catch (Exception e) {
    }
  }

  /**
   * Passes only the failure drawable, unlike the other loaders.
   */
  public static void loadFailOnly(Context context, ImageView imageView, String url) {
    try {
      Glide.with(context).load(url).b(R.drawable.img_load_failed)
          .into(imageView);
    } catch (Exception e) {

    }
  }

  public static void loadFitPlaceholder(ImageView imageView, String url, int placeHolder,
      int error) {
    try {
      Glide.with(imageView.getContext()).load(url).a(placeHolder).
          b(error).f().into(imageView);
    } catch (Exception e) {
    }

  }
}
