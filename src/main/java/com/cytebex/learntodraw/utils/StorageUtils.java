/*
 * Picks a folder for the app's media files and measures storage space. Volume paths come from the
 * app's external-files dirs on API 19 and later, or from StorageManager's hidden volume methods
 * through reflection before that, plus dev_mount lines in vold.fstab. Index 0 is treated as the
 * built-in volume and index 1 as the sd card. getFileDirectory runs the version-specific lookup
 * and creates the folder, then falls back to the Pictures external-files dir and finally to the
 * internal files dir. getSDAvailableSize and getFileSize print exceptions and return 0 or a
 * partial sum.
 */
package com.cytebex.learntodraw.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tw.belrovio.app.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Storage Util
 *
 */
@SuppressWarnings("unused")
public class StorageUtils {
    private final static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Holds hasSdcard's answer, where null means not computed yet. Once set it is kept for the
     * whole process, so a card inserted or removed later is not seen.
     */
    private static Boolean hasSdcard = null;

    public static final String MUSICES_DIRECTORY = "Musics";
    public static final String MOVIES_DIRECTORY = "Movies";
    public static final long LOW_SD_AVAILABLE_SIZE = 50 * 1024 * 1024L; // 50M

    public static final long LOW_SD_AVAILABLE_SIZE_ALERT_LIMIT = 150 * 1024 * 1024L; // 150M
    public static final long AUTO_SELECT_AVAILABLE_SIZE_LIMIT = 5 * 1024 * 1024L; // 5M
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");


    /**
     * Two or more storage paths count as having a card.
     */
    public static boolean hasSdcard() {
        if (hasSdcard == null) {
            if (getStoragePaths().size() > 1) {
                hasSdcard = true;
            } else {
                hasSdcard = false;
            }
        }
        return hasSdcard;
    }

    /**
     * Returns null when fewer than two paths are found.
     */
    public static String getSdcardPath() {
        List<String> paths = getStoragePaths();
        if (paths != null && paths.size() >= 2) {
            return paths.get(1);
        }

        return null;
    }

    /**
     * Uses preferExternal false, so the built-in volume is tried first.
     */
    public static String getFileDirectory(Context context, String directory) {
        return getFileDirectory(context, directory, false);
    }

    /**
     * 获取文件路径
     *
     * @param context        　上下文
     * @param directory      类型
     * @param preferExternal 是否优先选择外置sd卡
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFileDirectory(Context context, String directory, boolean preferExternal) {
        // Each later step runs only when the one before left storage empty or its folder could not
        // be created. The steps are the version-specific lookup, then mkdirs, then the default
        // Pictures dir, then the internal files dir.
        String storage = null;
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            storage = getFileDirectorySDKUp19(context, storage, directory, preferExternal);
        } else {
            storage = getFileDirectorySDKUnder19(context, storage, directory, preferExternal);
        }
        // pathExist stays false for an empty path or when mkdirs fails, for example on a card that
        // is not mounted.
        boolean pathExist = false;
        if (!TextUtils.isEmpty(storage)) {
            File file = new File(storage);
            if (!file.exists()) {
                pathExist = file.mkdirs();
            } else {
                pathExist = true;
            }
        }
        if (!pathExist || TextUtils.isEmpty(storage)) {
            storage = getFileDirectoryDefault(context, storage);
        }
        if (TextUtils.isEmpty(storage)) {
            storage = context.getFilesDir().getPath();
        }
        return storage;
    }


    /**
     * Always uses the Pictures folder of the external-files dir, whatever folder the caller asked
     * for. A throw, such as from a null dir, gives null; with external storage unmounted, the
     * passed-in value comes back.
     */
    @Nullable
    private static String getFileDirectoryDefault(Context context, String storage) {
        {
            //默认路径
            if (mounted()) {
                try {
                    storage = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                } catch (Exception e) {
                    storage = null;
                    e.printStackTrace();
                }
            }
        }
        return storage;
    }

    /**
     * Passing directory to getExternalFilesDirs yields that subfolder on each volume, such as
     * .../files/Movies. If a null first entry is picked, toString throws and the catch returns
     * null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getFileDirectorySDKUp19(Context context, String storage, String directory, boolean preferExternal) {
        try {
            // There is one entry per volume, and an entry is null when its volume is unavailable.
            // The second entry is taken only when preferExternal is set and it is non-null;
            // otherwise the first. With no entries the caller's null comes back and triggers the
            // default fallback.
            File[] sdcards = context.getExternalFilesDirs(directory);
            if (sdcards.length >= 1) {
                if (preferExternal && sdcards.length >= 2 && sdcards[1] != null)
                    storage = sdcards[1].toString();
                else
                    storage = sdcards[0].toString();
                if (TextUtils.isEmpty(storage)) {
                    if (sdcards[0] != null) {
                        storage = sdcards[0].toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            storage = null;
        }
        return storage;
    }

    /**
     * Before API 19 the volume list comes from getVolumePaths through reflection. The second
     * volume is used only when preferExternal is set and checkMounted confirms it. One volume, or
     * an empty pick, goes to getSDPath; zero volumes returns storage as passed in; any exception
     * returns null.
     */
    @Nullable
    private static String getFileDirectorySDKUnder19(Context context, String storage, String directory, boolean preferExternal) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            String[] sdcardPaths = null;
            sdcardPaths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            if (sdcardPaths.length >= 2) {
                if (preferExternal && sdcardPaths[1] != null && checkMounted(context, sdcardPaths[1])) {
                    storage = sdcardPaths[1] + File.separator + directory;
                } else {
                    storage = sdcardPaths[0] + File.separator + directory;
                }
            }
            if (sdcardPaths.length == 1 || TextUtils.isEmpty(storage)) {
                storage = getSDPath() + File.separator + directory;
            }
        } catch (Exception e) {
            storage = null;
            e.printStackTrace();
        }
        return storage;
    }

    private static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = mounted();
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString();
    }

    public static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Reads one volume's state through the hidden getVolumeState by reflection. A null drive or
     * any reflection failure counts as not mounted.
     */
    public static boolean checkMounted(Context context, String drive) {
        if (drive == null)
            return false;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            String status = (String) sm.getClass().getMethod("getVolumeState", String.class).invoke(sm, drive);
            return Environment.MEDIA_MOUNTED.equals(status);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 获取默认SD卡路径的剩余空间
    public static long getSDAvailableSize(Context context, String fileType) {
        return getSDAvailableSize(context, fileType, null);
    }

    // 获取可用剩余的空间
    public static long getSDAvailableSize(Context context, String fileType, Boolean preferExternal) {
        // A null preferExternal counts as false. getFileDirectory creates the fileType folder as a
        // side effect, and any failure along the way returns 0.
        try {
            String storage = getFileDirectory(context, fileType, preferExternal != null && preferExternal);
            // Measures the volume holding the app dir, e.g.
            // "/storage/emulated/0/Android/data/pkg/files/Movies" gives "/storage/emulated/0". A
            // path without "/Android/data" is measured as it is.
            int end = storage.indexOf("/Android/data");
            return getPathAvailableSize(context, end < 0 ? storage : storage.substring(0, end));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 获得空间剩余大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getPathAvailableSize(Context context, String storagePath) {
        StatFs freeSpace = new StatFs(storagePath);
        if (storagePath == null) {
            storagePath = Environment.getExternalStorageDirectory().getPath();

            freeSpace = new StatFs(storagePath);
        }
        // Free bytes = block size × available blocks, e.g. 4096 × 1000 = 4,096,000. The long
        // getters need API 18.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return (long) freeSpace.getBlockSize() * freeSpace.getAvailableBlocks();
        }
        return freeSpace.getBlockSizeLong() * freeSpace.getAvailableBlocksLong();
    }

    /**
     * 查看该路径下的文件的大小
     */
    public static long getFileSize(Context context, String filePath) {
        // A directory adds up only its direct children, so a nested folder contributes its own
        // length rather than its contents. Any exception is printed and the sum so far is
        // returned.
        long totalSize = 0;
        try {
            File file = new File(filePath);
            if (!file.isDirectory()) {
                totalSize = file.length();
            } else {
                File[] files = file.listFiles();
                for (File child : files) {
                    totalSize += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 获取cache时所用的名字，
     */
    public static String getCacheKey(String key) {
        // The name is a prefix plus String.hashCode, e.g. "a" gives "media97"; a null key gives
        // null.
        return key != null ? "media" + key.hashCode() : null;
    }

    /**
     * 获取下载缓存cache时所用的名字，
     */
    public static String getDownloadCacheKey(String key) {
        // Same scheme as getCacheKey with a download prefix, e.g. "a" gives "download97".
        return key != null ? "download" + key.hashCode() : null;
    }

    /**
     * 当前路径是否可用,通过文件个数来判断
     */
    public static boolean isFilePathAvailable(String filePath) {
        // A path is available only if it is a readable directory with at least one entry, so an
        // empty mount point is left out.
        File file = new File(filePath);
        if (file.isDirectory() && file.canRead()) {
            // 有可能为null
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * 通过读取vold.fstab获得设备所有的可用的挂载点
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static List<String> getStoragePaths() {
        // Order matters here: the app dirs come first, so the built-in volume is index 0 and any
        // second volume is index 1. Those entries are app-specific folders, while fstab adds raw
        // mount points.
        List<String> paths = new ArrayList<String>();
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            for (File file : BaseApplication.getContext().getExternalFilesDirs(null)) {
                if (file != null)
                    try {
                        // Symlinked paths are stored in resolved form; if resolving throws, the
                        // absolute path is kept.
                        if (!file.getAbsolutePath().equals(file.getCanonicalPath())) {
                            paths.add(file.getCanonicalPath());
                        } else
                            paths.add(file.getAbsolutePath());
                    } catch (Exception e) {
                        paths.add(file.getAbsolutePath());
                    }
            }

        }
        // Reading fstab is best effort. A missing file, or a line with fewer than three
        // space-separated fields, ends the scan silently and keeps the paths found so far.
        try (Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"))) {
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount")) {
                    String[] lineElements = line.split(" ");
                    // The third field is the mount point, and any suffix after a colon is cut,
                    // e.g. "/mnt/ext:auto" becomes "/mnt/ext".
                    String element = lineElements[2];

                    if (element.contains(":")) {
                        element = element.substring(0, element.indexOf(":"));
                    }

                    if (element.contains("usb")) {
                        continue;
                    }

                    // 不添加已经存在的element
                    if (paths.contains(element)) {
                        continue;
                    }

                    if (isFilePathAvailable(element)) {
                        paths.add(element);
                    }
                }
            }
        } catch (Exception e) {
        }


        return paths;
    }

    public static long getAvailableSize() {
        return getSDAvailableSize(BaseApplication.getContext(), MOVIES_DIRECTORY);
    }

    /**
     * Sums the top-level sizes of the Movies and Musics folders on the built-in volume, and each
     * folder is created if it is missing.
     */
    public static long getTotalCacheSize() {
        return getFileSize(BaseApplication.getContext(), getFileDirectory(BaseApplication.getContext(), MOVIES_DIRECTORY))
                + getFileSize(BaseApplication.getContext(), getFileDirectory(BaseApplication.getContext(), StorageUtils.MUSICES_DIRECTORY));
    }

    /**
     * Shows megabytes up to and including 1024 MB and gigabytes above that, with one decimal. For
     * example, 1,073,741,824 bytes gives "1024.0M" and 1,610,612,736 gives "1.5G".
     */
    public static String formatBytes(long byteSize) {
        float sizeMB = byteSize * 1.0f / 1024 / 1024;
        if (sizeMB / 1024 <= 1) {
            return decimalFormat.format(sizeMB) + "M";
        } else {
            return decimalFormat.format(sizeMB / 1024) + "G";
        }
    }
}
