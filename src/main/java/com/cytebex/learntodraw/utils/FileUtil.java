/*
 * Manages files for drawing works and for exported images. Each work lives under
 * filesDir/works/<name> and holds image, color and track files. The path helpers build these
 * paths, and deleteWorkName removes the files. Objects are stored with Java serialization, and
 * every error is swallowed. Images leave the app by byte copy or PNG compression into an app-named
 * folder on external storage. The delete helpers remove a single file or a whole directory tree,
 * and SVG assets are rendered to drawables.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.caverock.androidsvg.SVG;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.util.AppUtil;
import com.tw.belrovio.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Example: name "cat" gives <filesDir>/works/cat. These helpers only build paths and create
     * nothing on disk.
     */
    public static File getWorkFolder(Context context, String name) {
        return new File(context.getFilesDir(), "works" + File.separator + name);
    }

    public static File getWorkImageFile(Context context, String name) {
        return new File(context.getFilesDir(), "works" + File.separator + name + File.separator + "image");
    }

    public static File getWorkColorFile(Context context, String name) {
        return new File(context.getFilesDir(), "works" + File.separator + name + File.separator + "color");
    }

    public static File getWorkTrackFile(Context context, String name) {
        return new File(context.getFilesDir(), "works" + File.separator + name + File.separator + "track");
    }

    /**
     * Returns null when the file is missing or unreadable, or when it holds a class that cannot be
     * resolved, because every exception is swallowed. Callers must check for null.
     */
    public static Serializable readSerializable(String path){
        Serializable serializable = null;
        try (FileInputStream in = new FileInputStream(path)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(in);
            serializable = (Serializable)objectInputStream.readObject();
        }catch (Exception e){
        }
        return serializable;
    }

    /**
     * Errors vanish silently. If the parent folder does not exist, FileOutputStream fails and no
     * file is written, so the work folder must be created first.
     */
    public static void writeSerializable(Serializable serializable, String path){
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(path))) {
            objectOutputStream.writeObject(serializable);
            objectOutputStream.flush();
        }catch (Exception e){
        }
    }

    /**
     * The three child files are deleted before the folder because File.delete removes only empty
     * directories; any other content keeps the folder. An empty name is skipped, since it would
     * point the folder delete at works itself.
     */
    public static void deleteWorkName(String name){
        if(!TextUtils.isEmpty(name)){
            getWorkImageFile(BaseApplication.getContext(), name).delete();
            getWorkColorFile(BaseApplication.getContext(), name).delete();
            getWorkTrackFile(BaseApplication.getContext(), name).delete();
            getWorkFolder(BaseApplication.getContext(), name).delete();
        }
    }

    //作品导出到SD卡
    public static String exportToSdCard(Context context, String srcPath, boolean showInAlbum) {
        // The destination is <external storage>/<app name>. If the folder cannot be created, the
        // copy fails inside copyFile, which only prints the error.
        String desFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name);
        File desFolder = new File(desFolderPath);
        if(!desFolder.exists()){
            desFolder.mkdirs();
        }
        File file = new File(srcPath);
        String fileNamePng = file.getName();
        FileUtil.copyFile(srcPath, desFolderPath + File.separator + fileNamePng);
        // The media scanner broadcast makes the copy appear in gallery apps. The returned path is
        // built the same way whether or not the copy succeeded.
        if (showInAlbum) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(desFolderPath + File.separator + fileNamePng);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        return desFolderPath + File.separator + fileNamePng;
    }

    /**
     * 根据bitmap生成png图像文件
     */
    public static void createPngImageByBitmap(Bitmap bitmap, File file) {
        // A null file makes this a no-op. An existing file is deleted first, and write errors are
        // only printed.
        if (file != null) {
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality argument, so 100 only satisfies the
                // parameter.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存图片
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String picName) {
        // Saving goes ahead when external storage is mounted and the first StorageUtils query
        // reports more than 5 MB (5*1024*1024 = 5,242,880 bytes). It also goes ahead when the
        // second query alone exceeds 5 MB, whatever the mount state.
        long appSize = StorageUtils.getSDAvailableSize(context, context.getPackageName(), true);
        long infoSize = StorageUtils.getSDAvailableSize(context, context.getPackageName(), false);
        // 判断SD卡是否存在，并且剩余空间是否足够
        if ((StorageUtils.mounted()
                && appSize > 5 * 1024 * 1024)
                || infoSize > 5 * 1024 * 1024) {
            // getSDPath falls back to the system root directory when external storage is not
            // mounted, so the target folder moves there in that case.
            String rootPath = getSDPath();
            String appName = AppUtil.getAppName(DrawApplication.getContext());

            try {
                File f = new File(rootPath + File.separator + appName, picName);
                // Parent folders are created only for a new file. An existing file with the same
                // name is overwritten by the stream below.
                if (!f.exists()) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                // true means no IOException occurred while creating, opening and writing the file.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            // Low space produces this toast and also returns false, so DrawUtils.savePic shows its
            // failure toast as well.
            ToastUtil.show(BaseApplication.getContext(), context.getString(R.string.storage_is_not_enough));
            return false;
        }
    }

    // 获取SDCard的根目录
    public static String getSDPath() {
        String sdcardPath = "";
        // 判断sd卡是否存在
        if (mounted()) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        } else {
            // When storage is not mounted, this returns the system root directory rather than an
            // empty string.
            sdcardPath = Environment.getRootDirectory().toString();
        }
        return sdcardPath;
    }

    /**
     * SDCard是否存在
     */
    public static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 删除文件或文件夹及所有子目录、文件
     */
    public static boolean delete(String filePath) {
        // A missing path returns false. Anything that is not a regular file is treated as a
        // directory tree.
        boolean flag = false;
        File file = new File(filePath);
        if(!file.exists()){
            return false;
        }
        if (file.isFile()) {
            flag = deleteSingleFile(filePath);
        } else {
            flag = deleteDirectory(filePath);
        }
        return flag;
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        String dirPath = filePath;
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                // The first failed delete stops the loop, leaving later entries and the directory
                // itself in place, so false can mean a partial deletion.
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else if (files[i].isDirectory()) {
                // Recursion is depth-first, so each subdirectory is emptied before its own delete
                // is attempted.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 从assets中的SVG文件生成Drawable，失败时返回null
     */
    public static Drawable getDrawableFromAssetsFile(String path) {
        SVG svg;
        try {
            // Any parse failure or missing asset lands in the catch below.
            svg = SVG.getFromAsset(BaseApplication.getContext().getResources()
                    .getAssets(), path);
            return new PictureDrawable(svg.renderToPicture());
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Copies in 1024-byte chunks. An existing destination is truncated and overwritten. Errors are
     * only printed, so a failure partway leaves a partial file the caller cannot detect.
     */
    public static void copyFile(String srcPath, String desPath) {
        try (FileInputStream in = new FileInputStream(srcPath);
             FileOutputStream out = new FileOutputStream(desPath)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
