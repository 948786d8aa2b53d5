/*
 * Any code other than 200, including the int default 0, makes isCodeInvalid true; data stays an
 * untyped JsonElement for the caller to convert.
 */
package com.tw.ixtero.model;

import com.google.gson.JsonElement;

/**
 * -接口返回的外层数据包：{"code":200,"message":"...","data":...}
 */
public class BaseModel {
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String message;
    public JsonElement data;

    public boolean isCodeInvalid() {
        return code != CODE_SUCCESS;
    }
}
