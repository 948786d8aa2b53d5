/*
 * Checks that GsonUtils.fromJsonList reads each array element as the given class; reading message
 * would throw a ClassCastException if the elements came back as Gson's generic maps.
 */
package com.tw.belrovio.util;

import static org.junit.Assert.assertEquals;

import com.tw.ixtero.model.BaseModel;

import java.util.List;

import org.junit.Test;

public class GsonUtilsTest {

    @Test
    public void listElementsAreReadAsTheGivenClass() {
        List<BaseModel> list = GsonUtils.fromJsonList("[{\"code\":200,\"message\":\"ok\"}]", BaseModel.class);
        assertEquals("ok", list.get(0).message);
    }
}
