package com.cytebex.learntodraw.config;

public class ApiConfig {
    public static String getBaseUrl() {
        // The system property learntodraw.baseUrl points the app at another backend (the stand-in).
        return System.getProperty("learntodraw.baseUrl", "all".equals("stash") ?
                "http://203.0.113.10:5000/api/" :
                ("all".equals("google") || "all".equals("all")) ?
                "https://backend.example/api/" : "");
    }
}
