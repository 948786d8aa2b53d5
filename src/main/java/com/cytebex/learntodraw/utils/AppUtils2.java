package com.cytebex.learntodraw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.activity.WebViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opening links and other apps, and sharing or saving a finished work's image.
 */
public class AppUtils2 {

    /** The FileProvider authority declared in the manifest (res/xml/file_paths.xml). */
    private static final String FILE_PROVIDER_AUTHORITY = "com.cytebex.learntodraw.fileprovider";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Opens url in the app's own WebViewActivity with title in its title bar.
     */
    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * Hands the URI (web, market or another app's scheme) to whichever app handles it. A URI no
     * app handles is ignored.
     */
    public static void openUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a web page in the browser. */
    public static void openUrl(Context context, String url) {
        openUri(context, url);
    }

    public static boolean isUriAvailable(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The id parameter of a market link, e.g. market://details?id=com.example.app. */
    public static String parsePackageName(String url) {
        try {
            return Uri.parse(url).getQueryParameter("id");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares an image file from the app's files through the FileProvider.
     */
    public static void shareFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, context.getString(R.string.share_work_title)));
    }

    public static void shareWork(Context context, File file) {
        shareFile(context, file);
    }

    /**
     * Copies the work's image to Pictures/<app name>/<work name>.png, tells the media scanner,
     * and shows whether it worked.
     */
    public static boolean downloadWork(Context context, String workName) {
        File source = WorksFileHelper.getImageDir(context, workName);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAppName(context));
        File target = new File(dir, workName + ".png");
        boolean saved = false;
        if (source.exists() && (dir.isDirectory() || dir.mkdirs())) {
            try {
                copy(source, target);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(context, saved ? R.string.save_work_success : R.string.save_work_fail, Toast.LENGTH_SHORT).show();
        return saved;
    }

    public static boolean saveWork(Context context, String workName) {
        return downloadWork(context, workName);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
