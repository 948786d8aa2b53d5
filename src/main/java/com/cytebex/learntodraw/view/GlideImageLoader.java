/*
 * Supplies pages to a banner. createImageView makes a YLCircleImageView for each page, and
 * displayImage configures that view and loads the bean's bannerUrl through GlideImageLoader2 with
 * a placeholder and an error image. Both arguments are cast, so banner data must be SvgItemBean
 * items and views must come from createImageView.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.library.YLCircleImageView;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.tw.belrovio.util.ScreenUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public class GlideImageLoader implements ImageLoaderInterface {

    @Override
    public void displayImage(Context context, Object path, View imageView) {

        SvgItemBean itemBean = (SvgItemBean) path;
        YLCircleImageView circleImageView = (YLCircleImageView) imageView;
        // The radius is given as 16dp and converted to pixels; invalidate makes the new shape
        // settings draw before the image arrives.
        circleImageView.setRadius(ScreenUtils.dipToPx(16));
        circleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        circleImageView.setCircle(true);
        circleImageView.invalidate();
        GlideImageLoader2.loadFitPlaceholder(circleImageView, itemBean.bannerUrl,
                R.drawable.banner_normal_icon, R.drawable.banner_normal_icon);
    }

    //这里可以自定义视图  不一定要继承ImageView 即使是原生的View  也可以
    @Override
    public View createImageView(Context context) {
        // The null AttributeSet means the view is built purely in code, with no XML attributes.
        YLCircleImageView imageView = new YLCircleImageView(context, null);
        return imageView;
    }

}
