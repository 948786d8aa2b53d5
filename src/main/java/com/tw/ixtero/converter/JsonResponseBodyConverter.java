/*
 * Turns a response body into the declared type. It reads the whole body as text and tries to
 * decrypt it with the keys from CipherConfig, falling back to the raw text when decryption yields
 * nothing. It then checks the envelope for an error code before parsing and hands only the
 * envelope's data field to the Gson adapter. Parse failures surface as JsonParseException, and an
 * invalid code surfaces as ApiException.
 */
package com.tw.ixtero.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.tw.ixtero.CipherConfig;
import com.tw.ixtero.crypto.CryptoUtil;
import com.tw.ixtero.exception.ApiException;
import com.tw.ixtero.model.BaseModel;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.ProtocolException;

import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * -JSON 响应参数转换器
 */

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final Type type;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T result = null;
        // Reads the entire body into memory as one string; the finally block below closes the body
        // once parsing is done.
        String resultString = value.string();
        String decrypt = CryptoUtil.decrypt(resultString, CipherConfig.apiKey, CipherConfig.apiSecret);
        String json;
        // Both branches run checkError, so an error code is caught whether the body arrived
        // encrypted or as plain JSON.
        if (!TextUtils.isEmpty(decrypt)) {
            json = decrypt;
            checkError(json);
        } else {
            json = resultString;
            checkError(json);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString returns the data value as text, so an object comes back as its JSON string
            // and a JSON null as the word null. A missing data key throws, and that ends up as
            // JsonParseException.
            String data = jsonObject.getString("data");
            if (TextUtils.equals("null", data) || TextUtils.isEmpty(data)) {
                // Only a String or Object result can hold the empty string; any other type has
                // no data to read.
                if (type == String.class || type == Object.class) {
                    return (T) new String();
                }
                throw new JsonParseException("no data for " + type);
            }
            JsonReader jsonReader = gson.newJsonReader(new StringReader(data));
            result = adapter.read(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException(e.getMessage());
        } finally {
            value.close();
        }
        return result;
    }

    /**
     * 验证错误信息
     */
    private void checkError(String json) {
        // A body that Gson cannot map to BaseModel is treated as having no error. Only a parsed
        // model whose isCodeInvalid() is true throws, with code "0" and the model's message.
        BaseModel baseModel = null;
        try {
            baseModel = gson.fromJson(json, BaseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isCodeInvalid = baseModel != null && baseModel.isCodeInvalid();
        if (isCodeInvalid) {
            throw new ApiException("0", baseModel.message);
        }
    }
}
