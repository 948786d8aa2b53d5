/*
 * Tests the Retrofit converter that JsonConverterFactory makes for the code, message and data
 * envelope. With a good code, data is parsed into the requested type. Null or empty data gives ""
 * when Object is requested and an error when a model class is requested. A failing code throws
 * ApiException, which ExceptionHandle turns into API_ERROR carrying the server's message. The
 * convert helpers build a new converter for each call and wrap the JSON string in an
 * application/json body.
 */
package com.tw.ixtero.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tw.ixtero.exception.ApiException;
import com.tw.ixtero.exception.ExceptionHandle;
import com.tw.ixtero.model.BaseModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Converter;

/** The envelope {"code","message","data"} as JsonResponseBodyConverter reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonConverterEnvelopeTest {

    private static Object convert(String json) throws Exception {
        // The anonymous TypeToken subclass keeps the List<String> argument at run time; the
        // one-argument form uses it as its default type.
        return convert(new TypeToken<List<String>>() { }.getType(), json);
    }

    private static Object convert(Type type, String json) throws Exception {
        // Passes no annotations and a null Retrofit instance.
        Converter<ResponseBody, ?> converter = JsonConverterFactory.create().responseBodyConverter(
                type, new Annotation[0], null);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void dataIsReadIntoTheRequestedType() throws Exception {
        assertEquals(Arrays.asList("house", "sun"),
                convert("{\"code\":200,\"message\":\"success\",\"data\":[\"house\",\"sun\"]}"));
    }

    @Test
    public void nullOrEmptyDataGivesAnEmptyString() throws Exception {
        // the type the log and feedback services declare
        assertEquals("", convert(Object.class, "{\"code\":200,\"message\":\"success\",\"data\":null}"));
        // An empty string in data is treated the same as null.
        assertEquals("", convert(Object.class, "{\"code\":200,\"message\":\"success\",\"data\":\"\"}"));
    }

    @Test(expected = JsonParseException.class)
    public void nullDataForAModelClassIsAnErrorNotAString() throws Exception {
        // The same null data that gives "" for Object must raise JsonParseException when BaseModel
        // is requested.
        convert(BaseModel.class, "{\"code\":200,\"message\":\"success\",\"data\":null}");
    }

    @Test
    public void anInvalidCodeBecomesAnApiErrorWithTheServersMessage() throws Exception {
        try {
            convert("{\"code\":404,\"message\":\"no item with id x\",\"data\":null}");
            // Reached only if the 404 code was parsed as data instead of raising ApiException.
            fail("an error code must not be read as data");
        } catch (ApiException e) {
            // Maps the ApiException into the ResponseThrowable that views receive, keeping the
            // server's message text.
            ExceptionHandle.ResponseThrowable handled = ExceptionHandle.handleException(e);
            assertEquals(ExceptionHandle.API_ERROR, handled.code);
            assertEquals("no item with id x", handled.message);
        }
    }
}
