/*
 * Lays out each work's private files under files/works/<workId>, with image, color and track
 * entries. It also saves and recycles bitmaps, deletes a work's entries, and exports a work image
 * to public storage. saveWorkImage checks free space through StorageHelper before it writes.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.util.AppFolderHelper;
import com.tw.belrovio.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WorksFileHelper {

  public static File getWorksDir(Context context, String workId) {
    return new File(context.getFilesDir(), "works" + File.separator + workId);
  }

  public static File getImageDir(Context context, String workId) {
    return new File(context.getFilesDir(), "works" + File.separator + workId + File.separator + "image");
  }

  public static File getColorDir(Context context, String workId) {
    return new File(context.getFilesDir(), "works" + File.separator + workId + File.separator + "color");
  }

  public static File getTrackDir(Context context, String workId) {
    return new File(context.getFilesDir(), "works" + File.separator + workId + File.separator + "track");
  }

  public static String getStoragePath() {
    return (isExternalMounted() ? Environment.getExternalStorageDirectory()
        : Environment.getRootDirectory())
        .toString();
  }

  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  /**
   * Null entries and already-recycled bitmaps are skipped, so the same bitmap can appear twice in
   * the arguments.
   */
  public static void recycleBitmaps(Bitmap... bitmaps) {
    for (Bitmap bitmap : bitmaps) {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  /**
   * Deletes an existing file first, then writes a PNG; PNG is lossless, so the quality value of
   * 100 has no effect. A null savePath does nothing, and any write error is printed rather than
   * thrown.
   */
  public static void saveBitmap(Bitmap bitmap, File savePath) {
    if (null != savePath) {
      if (savePath.exists()) {
        savePath.delete();
      }
      try (FileOutputStream outStream = new FileOutputStream(savePath)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        outStream.flush();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Deletes the three child entries before the work folder, because File.delete removes a
   * directory only when it is empty; an entry that still holds files is left in place.
   */
  public static void deleteWork(String workId) {
    if (!TextUtils.isEmpty(workId)) {
      getImageDir(BaseApplication.getAppContext(), workId).delete();
      getColorDir(BaseApplication.getAppContext(), workId).delete();
      getTrackDir(BaseApplication.getAppContext(), workId).delete();
      getWorksDir(BaseApplication.getAppContext(), workId).delete();
    }
  }

  public static boolean isExternalMounted() {
    return Environment.MEDIA_MOUNTED.equals(
        Environment.getExternalStorageState());
  }

  public static boolean saveWorkImage(Context context, Bitmap bitmap, String imageName) {
    long internalSpare = StorageHelper.getAvailableBytes(context, context.getPackageName(), true);
    long externalSpare = StorageHelper.getAvailableBytes(context, context.getPackageName(), false);
    // 5 * 1024 * 1024 bytes is 5 MiB. Saving goes ahead when external storage is mounted and the
    // isInternal measurement is over 5 MiB, or when the other measurement is over 5 MiB; otherwise
    // a not-enough-storage toast shows and the method returns false.
    if ((StorageHelper.isExternalMounted() && internalSpare > 5 * 1024 * 1024) || externalSpare > 5
        * 1024 * 1024) {
      // The target is the external storage root (or the system root when unmounted), then the app
      // folder name from AppFolderHelper, then imageName.
      String path = WorksFileHelper.getStoragePath();
      String fixFolder = AppFolderHelper.getFolderName(DrawApplication.getAppContext());
      path = path + File.separator + fixFolder;
      try {
        File file = new File(path, imageName);
        if (!file.exists()) {
          // Creates any missing parent folders before the file; an existing file is overwritten by
          // the stream.
          file.getParentFile().mkdirs();
          file.createNewFile();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          out.flush();
        }
        return true;
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      ToastUtils.showTextToast(BaseApplication.getAppContext(),
          context.getString(R.string.storage_is_not_enough));
    }
    return false;
  }
}
