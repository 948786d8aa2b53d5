/*
 * Keeps one process-wide instance that maps each permission name to a pending PublishSubject. A
 * caller registers a subject through setSubjectForPermission before asking for that permission.
 * When the result arrives, onRequestPermissionsResult removes the entry, emits a Permission
 * carrying the granted flag and completes the subject. The result must come after registration, or
 * the handler throws.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * 缓存请求过的权限的请求实例，在申请权限的回调中完成对应请求的回调
 */
public class RxPermissions {
    /**
     * Single shared instance, created on first call to getInstance(Context) and kept for the life of the
     * process.
     */
    static RxPermissions sSingleton = null;
    /**
     * Holds the application context, because getInstance never passes the caller's own context.
     */
    private Context mCtx;
    /**
     * 标识是否开启调试模式
     */
    private boolean mLogging = false;
    /**
     * 以权限名为key存储尚未得到结果的权限请求实例
     */
    private Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

    RxPermissions(Context context) {
        this.mCtx = context;
    }

    public static RxPermissions getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if(sSingleton == null){
            sSingleton = new RxPermissions(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * 申请权限前登记该权限的请求实例，由权限申请的回调完成
     */
    void setSubjectForPermission(String permission, PublishSubject<Permission> subject) {
        // Registering the same name again replaces the earlier subject, which then never gets a
        // result.
        mSubjects.put(permission, subject);
    }

    private void log(String message) {
        if (mLogging) {
            Log.d("RxPermissions", message);
        }
    }

    /**
     * 权限申请的回调，在这里回调对应的权限请求
     *
     * @param permissions 请求的权限
     * @param grantResults 对应权限的请求结果
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // permissions and grantResults are read in parallel, so grantResults[i] belongs to
        // permissions[i].
        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            PublishSubject<Permission> subject = mSubjects.get(permissions[i]);
            if (subject == null) {
                // Results for permissions earlier in the array have already been delivered when
                // this throws.
                throw new IllegalStateException("RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
            }
            //去除掉该请求的实例，然后将权限结果回调给该请求
            mSubjects.remove(permissions[i]);
            // Any value other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted));
            subject.onCompleted();
        }
    }
}
