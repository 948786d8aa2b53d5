/*
 * Picks a writable storage directory and measures the free space on its volume. getStoragePath
 * tries the app's external files dirs on KitKat and later, or volume paths read by reflection
 * before that, then creates the directory; it falls back to the external Pictures files dir and
 * then the internal files dir. getAvailableBytes trims that path to its volume root and reads the
 * free blocks with StatFs.
 */
package com.cytebex.learntodraw.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class StorageHelper {
  private static int sdkInt = Build.VERSION.SDK_INT;
  private static Boolean cachedPathFlag = null;
  private static DecimalFormat sizeFormat = new DecimalFormat("0.0");

  /**
   * Returns the free bytes on the volume root that comes before "/Android/data" in the path, or on
   * the path itself when it lacks that segment. It returns 0 when anything fails.
   */
  public static long getAvailableBytes(Context context, String tag, Boolean isInternal) {
    long bytes = 0;
    try {
      String path = getStoragePath(context, tag, isInternal);
      // Example: /storage/emulated/0/Android/data/pkg/files/tag trims to /storage/emulated/0, so
      // StatFs measures the whole volume.
      int end = path.indexOf("/Android/data");
      bytes = getBlockBytes(context, end < 0 ? path : path.substring(0, end));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT) private static String getExternalFilesPath(Context context, String path, String tag,
                                                                                   boolean isInternal) {
    try {
      // isInternal picks dirs[1] when there are at least two dirs and it is non-null; otherwise
      // dirs[0]. With no dirs path keeps the value passed in.
      File[] dirs = context.getExternalFilesDirs(tag);
      if (dirs.length >= 1) {
        path = isInternal && dirs.length >= 2 && dirs[1] != null ? dirs[1].toString() : dirs[0].toString();
        if (TextUtils.isEmpty(path) && dirs[0] != null) {
          path = dirs[0].toString();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      path = null;
    }
    return path;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static String getStoragePath(Context context, String tag, boolean isInternal) {
    String path = null;
    // getExternalFilesDirs is not available below KitKat, so older devices read volume paths from
    // StorageManager by reflection.
    if (sdkInt >= Build.VERSION_CODES.KITKAT) {
      path = getExternalFilesPath(context, path, tag, isInternal);
    } else {
      path = getVolumePath(context, path, tag, isInternal);
    }
    // Stays false when path is empty or mkdirs fails, and that sends the lookup to the Pictures
    // fallback.
    boolean isMakeDirsSucess = false;
    if (!TextUtils.isEmpty(path)) {
      File dirFile = new File(path);
      if (!dirFile.exists()) {
        isMakeDirsSucess = dirFile.mkdirs();
      } else {
        isMakeDirsSucess = true;
      }
    }

    if (!isMakeDirsSucess || TextUtils.isEmpty(path)) {
      path = getPicturesDirPath(context, path);
    }

    // Last resort when external storage is unmounted or its lookup failed: the internal files
    // directory.
    if (TextUtils.isEmpty(path)) {
      path = context.getFilesDir().getPath();
    }
    return path;
  }

  private static String getPicturesDirPath(Context context, String path) {
    // Leaves path as given when external storage is not mounted; getExternalFilesDir can return
    // null, in which case getPath throws and the catch sets path to null.
    if (isExternalMounted()) {
      try {
        path =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
      } catch (Exception e) {
        path = null;
        e.printStackTrace();
      }
    }
    return path;
  }

  public static boolean isExternalMounted() {
    return Environment.MEDIA_MOUNTED.equals(
        Environment.getExternalStorageState());
  }

  /**
   * getVolumePaths is reached by reflection, and any failure gives null. With two or more volumes,
   * isInternal picks the second one when it is mounted, otherwise the first, and tag is appended.
   */
  private static String getVolumePath(Context context, String path, String tag,
                                      boolean isInternal) {
    StorageManager storageManager = (StorageManager) context.getSystemService(Context
        .STORAGE_SERVICE);
    try {
      Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
      String[] pathList = (String[]) getVolumePaths.invoke(storageManager);
      if (pathList.length >= 2) {
        if (isInternal && pathList[1] != null && isVolumeMounted(context, pathList[1])) {
          path = pathList[1] + File.separator + tag;
        } else {
          path = pathList[0] + File.separator + tag;
        }
      }
      // A single volume, or no chosen path, falls back to the external storage root (or the system
      // root when unmounted) plus tag.
      if (pathList.length == 1 || TextUtils.isEmpty(path)) {
        path = getExternalRootPath() + File.separator + tag;
      }
    } catch (Exception e) {
      e.printStackTrace();
      path = null;
    }
    return path;
  }

  /**
   * Also reflective: getVolumeState must return MEDIA_MOUNTED; a null path or any reflection
   * failure gives false.
   */
  public static boolean isVolumeMounted(Context context, String path) {
    if (path == null) {
      return false;
    }
    try {
      StorageManager storageManager = (StorageManager) context.getSystemService(Context
          .STORAGE_SERVICE);
      Class<?> clazz = storageManager.getClass();
      Method getVolumeState = clazz.getMethod("getVolumeState", String.class);
      String state = (String) getVolumeState.invoke(storageManager, path);
      return Environment.MEDIA_MOUNTED.equals(state);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private static String getExternalRootPath() {
    return (isExternalMounted() ? Environment.getExternalStorageDirectory()
        : Environment.getRootDirectory())
        .toString();
  }

  private static long getBlockBytes(Context context, String path) {
    StatFs statFs = new StatFs(path);
    if (path == null) {
      String externalPath = Environment.getExternalStorageDirectory().getPath();
      statFs = new StatFs(externalPath);
    }
    // Free space is block size times available blocks, both as long; the long getters need API 18.
    if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // The cast keeps the product from overflowing int. Example: 4096-byte blocks times 1,000,000
      // free blocks is 4,096,000,000, which is past the int maximum.
      return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }
    return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();

  }
}
