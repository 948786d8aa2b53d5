/*
 * Holds one constant, the backend base URL string.
 */
package com.tw.belrovio.common.constants;

public interface RequestBaseUrl {

    String BASE_URL = "http://backend.example/";


}
