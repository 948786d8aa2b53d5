/*
 * Gathers static helpers for string checks, home-activity checks, discount parsing, and launching
 * intents for web views, arbitrary URIs, market links and image sharing. Saving a work copies its
 * image from the app's private works folder to the public Pictures folder. Every activity launch
 * here goes through start, which adds the new-task flag when the context is not an Activity.
 */
package com.cytebex.learntodraw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.activity.WebViewActivity;
import com.cytebex.learntodraw.app.DrawApplication;
import com.tw.belrovio.util.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

  /**
   * Group 1 captures the four or five characters that follow a "0x" prefix.
   */
  static final Pattern HEX_PATTERN = Pattern.compile("0x([0-9a-zA-z]{4,5})");

  /** The FileProvider authority declared in the manifest (res/xml/file_paths.xml). */
  private static final String FILE_PROVIDER_AUTHORITY = "com.cytebex.learntodraw.fileprovider";

  public static String nullToEmpty(String text) {
    return (text == null || text.length() == 0) ? "" : text;
  }

  /**
   * True only while the app is in the background and HomeActivity.instance is set.
   */
  public static boolean isHomeActive() {
    if (DrawApplication.isInBackground() && HomeActivity.instance != null) {
      return true;
    }
    return false;
  }

  /**
   * Looks through at most 10 running tasks for one whose base activity is HomeActivity in this
   * package, comparing names without regard to case.
   */
  public static boolean isHomeRunning(Context context) {
    String myClsName = HomeActivity.class.getName();
    //先获取系统服务
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    //得到自己应用的包名
    String myPkgName = context.getPackageName();
    //获取正在运行的TAG
    List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(10);
    //判断是否为空
    if (!CollectionUtils.isEmpty(taskInfos)) {
      //轮询遍历 获取TAG信息
      for (int i = 0; i < taskInfos.size(); i++) {
        ActivityManager.RunningTaskInfo runningTaskInfo = taskInfos.get(i);
        //获取包名
        String pkgName = runningTaskInfo.baseActivity.getPackageName();
        //获取类名
        String clsName = runningTaskInfo.baseActivity.getClassName();
        //如果包名和类名都相同
        if (pkgName.equalsIgnoreCase(myPkgName) && clsName.equalsIgnoreCase(myClsName)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isEmptyString(String str) {
    return (str == null || str.length() == 0);
  }

  /**
   * Turns a whole-number percent string into a multiplier of 1 plus that percent, rounded to two
   * decimals with US symbols. Example: "20" gives 0.2, formatted as "0.20", so the result is 1.20;
   * empty, null or non-integer input gives 0.
   */
  public static float parseDiscount(String percent) {
    if (AppUtils.isEmptyString(percent)) {
      return 0f;
    }
    float value = 0f;
    try {
      int tmp = Integer.valueOf(percent);
      DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
      value = 1 + Float.valueOf(decimalFormat.format(1f * tmp / 100));
    } catch (Exception e) {
    }

    return value;
  }

  // Opening links and other apps, and sharing or saving a finished work's image.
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
    // Null or empty URIs are skipped; a failed launch, such as one no app handles, is caught and
    // printed.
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

  /**
   * True when some activity resolves an ACTION_VIEW intent for uri; AdClickHelper uses this to
   * tell whether the partner app is present.
   */
  public static boolean isUriAvailable(Context context, String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  /** The id parameter of a market link, e.g. market://details?id=com.example.app. */
  public static String parsePackageName(String url) {
    // Returns null for a URL that has no id parameter or fails to parse.
    try {
      return Uri.parse(url).getQueryParameter("id");
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed, and that maps
   * to false.
   */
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
    // Lets the chosen app read the content URI, which it could not open otherwise.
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
    // Copies only if the source exists and the target folder exists or can be created; the media
    // scan makes the image appear in galleries. A failure at any step leaves saved false and shows
    // the failure toast.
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

  /**
   * The nested finally blocks close the output and then the input, so the input is closed even
   * when opening the output throws.
   */
  private static void copy(File from, File to) throws IOException {
    InputStream in = new FileInputStream(from);
    try {
      OutputStream out = new FileOutputStream(to);
      try {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop.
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

  /**
   * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the platform
   * rejects the launch.
   */
  private static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
