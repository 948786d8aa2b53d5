package com.cytebex.learntodraw.config;

public class ApiConfig {
    public static String getBaseUrl() {
        return "all".equals("stash") ?
                "http://203.0.113.10:5000/api/" :
                ("all".equals("google") || "all".equals("all")) ?
                "https://backend.example/api/" : "";
    }
}
