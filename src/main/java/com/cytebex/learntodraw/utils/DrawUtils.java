/*
 * Shares or saves drawing images. share wraps a file in a FileProvider content URI and opens a
 * system chooser to send it as an image. savePic loads a work's stored image through Glide, writes
 * it to a new timestamped file via FileUtil.saveBitmap, and reports the outcome with a toast.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.cytebex.learntodraw.R;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.image.BitmapLoaderListener;
import com.tw.belrovio.image.GlideImageLoader;
import com.tw.belrovio.util.ToastUtil;

import java.io.File;

public class DrawUtils {
    //分享图片
    public static void share(Context context, File file) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.cytebex.learntodraw.fileprovider", file);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/*");
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));
    }


    public static void savePic(final Context context, String fileName) {
        File imgFile = FileUtil.getWorkImageFile(context, fileName);
        GlideImageLoader.loadBitmap(context, imgFile.getAbsolutePath(), new BitmapLoaderListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Naming the file by current milliseconds keeps repeated saves from overwriting
                // each other, unless two saves land in the same millisecond.
                boolean isSave = FileUtil.saveBitmap(context, bitmap, System.currentTimeMillis()+".jpeg");
                if (isSave) {
                    ToastUtil.showMessage(BaseApplication.getContext(), R.string.paint_save_success_msg);
                } else {
                    ToastUtil.showMessage(BaseApplication.getContext(), R.string.paint_save_fail_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load shows the same message as a failed write, so the user cannot tell
                // the two apart.
                ToastUtil.showMessage(BaseApplication.getContext(), R.string.paint_save_fail_msg);
            }
        });
    }
}
