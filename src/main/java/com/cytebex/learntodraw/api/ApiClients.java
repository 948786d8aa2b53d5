/*
 * Holds one ApiClient and the ApiService proxy it creates, shared app-wide.
 */
package com.cytebex.learntodraw.api;

import com.tw.ixtero.ApiClient;

public class ApiClients {
    private static ApiClient client = new ApiClient();
    public static final ApiService api = client.createService(ApiService.class);
}
