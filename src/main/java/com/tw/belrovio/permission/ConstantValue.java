/*
 * Holds the Intent extra keys that PermissionRequester.Builder uses to pass dialog settings and
 * the permission list to PermissionActivity. It also holds the dialog-style codes for the
 * dialogStyle setter. Members of the nested interfaces are implicitly public static final.
 */
package com.tw.belrovio.permission;

public class ConstantValue {
    
    interface Data{
        String DATA_DIALOGSTYLE = "data_dialog_style";
        String DATA_TITLECOLOR = "data_title_color";
        String DATA_DESCOLOR = "data_des_color";
        String DATA_CANCELABLE = "data_cancelable";
        String DATA_BUTTONCOLOR = "data_button_color";
        String DATA_BUTTONTEXTCOLOR = "data_button_text_color";
        String DATA_REREQUEST_COUNT = "data_rerequest_count";
        String DATA_PERMISSIONRES = "data_permissionres";
        String DATA_BUTTONTEXT = "data_button_text";
        String DATA_ICONCOLOR = "data_icon_color";
    }
    
    /**
     * A Builder whose style is never set sends 0, which matches DIALOG_STYLE_ONE.
     */
    interface DialogStyle{
        //无弹框
        int NO_EXPLAIN_DIALOG = -1;
        //第一种弹框
        int DIALOG_STYLE_ONE = 0;
        //第二种弹框
        int DIALOG_STYLE_TWO = 1;
    }
    
}
