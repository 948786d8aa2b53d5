/*
 * Checks runtime permissions and, when any are missing, launches PermissionActivity to ask for
 * them. with creates a Builder that collects dialog options through chained setters. A
 * requestPermission overload then filters the given permissions down to those not yet granted. If
 * none are left it calls onFinish straight away; otherwise it stores the callback on
 * PermissionActivity and starts that activity with the options and items as extras. Static helpers
 * wrap the support library's permission calls, and init stores one process-wide tracking callback.
 */
package com.tw.belrovio.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tw.belrovio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    
    //全局消息回调
    public static PermissionGlobalCallback mPermissionGlobalCallback;
    
    /**
     * Each call replaces the previously stored global callback, and passing null clears it.
     */
    public static void init(PermissionGlobalCallback permissionGlobalCallback){
        mPermissionGlobalCallback = permissionGlobalCallback;
    }
    
    /**
     * Returns a fresh Builder on every call, so options set for one request never carry into
     * another.
     */
    public static PermissionRequester.Builder with(Context context){
        return new PermissionRequester.Builder(context);
    }
    
    public static class Builder{
        /**
         * Used to check permissions, resolve description strings and start PermissionActivity.
         */
        private final Context mContext;
        
        private int mDialogStyle;
        private int mTitleColor;
        private int mDesColor;
        private int mButtonColor;
        private int mButtonTextColor;
        private int mIconColor;
        /**
         * Left at 0 unless reRequestPermissiomCount is called. It is passed to PermissionActivity
         * unchanged.
         */
        private int mReRequestPermissiomCount;
        private String mButtonText;
        /**
         * The only option that is not 0 or null by default. Requests build cancelable dialogs
         * unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        
        public Builder(Context context) {
            this.mContext = context;
        }
        
        /**
         * Below Android M, or with a null or empty list, the callback gets only onFinish and no
         * activity starts. The callback itself may be null.
         */
        public void requestPermission(final List<PermissionRes> checkPermissions, final PermissionCallback callback){
            //手机非6.0以上
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions == null || checkPermissions.isEmpty()){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            List<PermissionItem> permissionItems = new ArrayList<>();
            for (PermissionRes res : checkPermissions){
                // Only permissions not yet granted become items, each with its description string
                // resolved here from the res.des() resource id.
                if(!checkPermission(mContext, res.id())){
                    PermissionItem item = new PermissionItem(res.id(), mContext.getString(res.des()), res.resourceId());
                    permissionItems.add(item);
                }
            }
            // When every listed permission is already granted, the request ends with onFinish and
            // no dialog.
            if(permissionItems.isEmpty()){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            startActivity(permissionItems, callback);
        }
        
        /**
         * Merges explicit PermissionItems with PermissionRes entries. Explicit items come first,
         * and items with a blank permission string are dropped. The merged list is not
         * deduplicated, so a permission given in both lists appears twice.
         */
        public void requestPermission(final List<PermissionRes> checkPermissions, final List<PermissionItem> permissions, final PermissionCallback callback){
            boolean isPermissionEmpty = checkPermissions == null || checkPermissions.isEmpty();
            boolean isPermissionItemsEmpty = permissions == null || permissions.isEmpty();
            // The request ends early only if both lists are empty; one non-empty list is enough to
            // continue.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (isPermissionEmpty && isPermissionItemsEmpty) ){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            List<PermissionItem> permissionItems = new ArrayList<>();
            
            if(!isPermissionItemsEmpty){
                for (PermissionItem permission : permissions){
                    if(!TextUtils.isEmpty(permission.permission) && !checkPermission(mContext, permission.permission)){
                        // Fills in defaults by changing the caller's own PermissionItem objects: a
                        // blank name gets the generic permission_other string, and icon 0 gets the
                        // default drawable.
                        if(TextUtils.isEmpty(permission.permissionName)){
                            permission.permissionName = mContext.getString(R.string.permission_other);
                        }
                        if(permission.permissionIconRes == 0){
                            permission.permissionIconRes = R.drawable.permission_ic_default;
                        }
                        permissionItems.add(permission);
                    }
                }
            }

            if(!isPermissionEmpty){
                for (PermissionRes res : checkPermissions){
                    if(!checkPermission(mContext, res.id())){
                        PermissionItem item = new PermissionItem(res.id(), mContext.getString(res.des()), res.resourceId());
                        permissionItems.add(item);
                    }
                }
            }
            
            if(permissionItems.isEmpty()){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            
            startActivity(permissionItems, callback);
            
        }
        
        /**
         * This overload has no API-level check, so it relies on checkPermission alone. Each
         * missing permission gets the generic name and default icon, and blank entries are
         * skipped.
         */
        public void requestPermission(final String[] checkPermissions, final PermissionCallback callback){
            if(checkPermissions == null || checkPermissions.length <= 0){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            List<PermissionItem> permissionItems = new ArrayList<>();
            for (String permission : checkPermissions){
                if(!TextUtils.isEmpty(permission) && !checkPermission(mContext, permission)){
                    PermissionItem item = new PermissionItem(permission, mContext.getString(R.string.permission_other), R.drawable.permission_ic_default);
                    permissionItems.add(item);
                }
            }
            if(permissionItems.isEmpty()){
                if(callback != null){
                    callback.onFinish();
                }
                return;
            }
            startActivity(permissionItems, callback);
        }
        
        
        /**
         * The callback goes to PermissionActivity through a static setter, while every option
         * travels as an Intent extra under a ConstantValue.Data key. FLAG_ACTIVITY_NEW_TASK lets
         * mContext be a non-activity context such as the application.
         */
        private void startActivity(List<PermissionItem> permissionItems, PermissionCallback callback){
            //回调
            PermissionActivity.setCallBack(callback);
            Intent i = new Intent(mContext, PermissionActivity.class);
            i.putExtra(ConstantValue.Data.DATA_DIALOGSTYLE, mDialogStyle);
            i.putExtra(ConstantValue.Data.DATA_TITLECOLOR, mTitleColor);
            i.putExtra(ConstantValue.Data.DATA_DESCOLOR, mDesColor);
            i.putExtra(ConstantValue.Data.DATA_CANCELABLE, mCancelable);
            i.putExtra(ConstantValue.Data.DATA_BUTTONCOLOR, mButtonColor);
            i.putExtra(ConstantValue.Data.DATA_BUTTONTEXTCOLOR, mButtonTextColor);
            i.putExtra(ConstantValue.Data.DATA_ICONCOLOR, mIconColor);
            i.putExtra(ConstantValue.Data.DATA_BUTTONTEXT, mButtonText);
            i.putExtra(ConstantValue.Data.DATA_REREQUEST_COUNT, mReRequestPermissiomCount);
            // The cast holds because every caller builds the list as an ArrayList.
            i.putExtra(ConstantValue.Data.DATA_PERMISSIONRES, (Serializable) permissionItems);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
        
        //权限弹框参数
        public Builder dialogStyle(int dialogStyle){
            this.mDialogStyle = dialogStyle;
            return this;
        }
    
        /**
         * Colors left unset are sent as 0.
         */
        public Builder titleColor(int titleColor){
            this.mTitleColor = titleColor;
            return this;
        }
    
        public Builder desColor(int desColor){
            this.mDesColor = desColor;
            return this;
        }
        
        public Builder setCancelable(boolean cancelable){
            this.mCancelable = cancelable;
            return this;
        }
        
        public Builder buttonColor(int buttonColor){
            this.mButtonColor = buttonColor;
            return this;
        }
        
        public Builder buttonTextColor(int buttonTextColor){
            this.mButtonTextColor = buttonTextColor;
            return this;
        }
        
        /**
         * Left unset, the button text extra is null.
         */
        public Builder buttonText(String buttonText){
            this.mButtonText = buttonText;
            return this;
        }
        
        public Builder setIconColor(int iconColor){
            this.mIconColor = iconColor;
            return this;
        }

        public Builder reRequestPermissiomCount(int reRequestPermissiomCount){
            this.mReRequestPermissiomCount = reRequestPermissiomCount;
            return this;
        }
    }
    
    /**
     * 权限检查
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        // Returns true only when the platform reports PERMISSION_GRANTED; every other result
        // counts as not granted.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
    
    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermissions(Activity activity, String permissions[], int requestCode) {
        // The user's answer arrives in the activity's onRequestPermissionsResult under the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    
    /**
     * 检查是否拒绝权限，返回 true 表示拒绝权限
     *
     * @param activity
     * @param permission
     * @return
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // ActivityCompat returns true when the user has denied the permission before without
        // choosing not to be asked again. It returns false both before any request and after a
        // permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
