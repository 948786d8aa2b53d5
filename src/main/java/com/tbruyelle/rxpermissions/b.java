package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存请求过的权限的请求实例，在申请权限的回调中完成对应请求的回调
 */
public class b {
    /**
     * Single shared instance, created on first call to a(Context) and kept for the life of the
     * process.
     */
    static b a = null;
    private Context b;
    /**
     * 标识是否开启调试模式
     */
    private boolean d = false;
    /**
     * 以权限名为key存储尚未得到结果的权限请求实例
     */
    private Map<String, rx.c.a<a>> c = new HashMap<>();

    b(Context context) {
        this.b = context;
    }

    public static b a(Context context) {
        if(a == null){
            // The application context is stored so the shared instance never holds on to the
            // Activity that first called this.
            a = new b(context.getApplicationContext());
        }
        return a;
    }

    /**
     * 申请权限前登记该权限的请求实例，由权限申请的回调完成
     */
    void a(String permission, rx.c.a<a> subject) {
        c.put(permission, subject);
    }

    private void a(String message) {
        if (d) {
            Log.d("RxPermissions", message);
        }
    }

    /**
     * 权限申请的回调，在这里回调对应的权限请求
     *
     * @param permissions 请求的权限
     * @param grantResults 对应权限的请求结果
     */
    void a(int requestCode, String permissions[], int[] grantResults) {
        // grantResults must be at least as long as permissions. Empty arrays do nothing, and
        // requestCode is not used.
        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            a("onRequestPermissionsResult  " + permissions[i]);
            rx.c.a<a> s = c.get(permissions[i]);
            // Every returned permission must still be pending. On the first miss this throws, and
            // permissions later in the array stay pending.
            if (s == null) {
                throw new IllegalStateException("RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
            }
            //去除掉该请求的实例，然后将权限结果回调给该请求
            c.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            s.onNext(new a(permissions[i], granted));
            s.onCompleted();
        }
    }
}
