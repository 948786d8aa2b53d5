package com.cytebex.learntodraw.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.app.DrawApplication;
import com.tw.belrovio.util.CollectionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

  /**
   * Group 1 holds the 4 or 5 characters that follow "0x".
   */
  static final Pattern HEX_PATTERN = Pattern.compile("0x([0-9a-zA-z]{4,5})");

  public static String nullToEmpty(String text) {
    return (text == null || text.length() == 0) ? "" : text;
  }

  /**
   * True only when the app is in the background and HomeActivity.instance is set.
   */
  public static boolean isHomeActive() {
    if (DrawApplication.isInBackground() && HomeActivity.instance != null) {
      return true;
    }
    return false;
  }

  /**
   * Looks at up to 10 running tasks and matches each base activity by package and class name,
   * ignoring case.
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
   * "20" gives 1 + 0.20 = 1.2 and "5" gives 1.05. Null, empty or non-integer input such as "12.5"
   * gives 0.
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
}
