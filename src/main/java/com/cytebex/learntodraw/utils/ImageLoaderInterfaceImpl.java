/*
 * Supplies the banner library with YLCircleImageView views whose radius is set to 16 dp converted
 * to pixels.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.view.View;

import com.android.library.YLCircleImageView;
import com.tw.belrovio.util.ScreenUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public class ImageLoaderInterfaceImpl implements ImageLoaderInterface {


  @Override public void displayImage(Context context, Object path, View imageView) {
  }

  @Override public View createImageView(Context context) {

    YLCircleImageView imageView = new YLCircleImageView(context, null);
    imageView.setRadius(ScreenUtils.dipToPx(16));
    return imageView;
  }
}
