package com.cytebex.learntodraw.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URI;
import java.net.URLEncoder;

public class UrlNavigator {

    public static void open(String url) {
        open(url, null);
    }

    public static void open(String url, String title) {
        open(url, title, null);
    }

    public static void open(String url, String title, String queryStr) {
        // Null or empty URLs do nothing; the trim comes after this check, so a blank string
        // carries on, matches no prefix and is ignored.
        if (url == null || url.length() == 0) {
            return;
        }
        url = url.trim();

        if (!TextUtils.isEmpty(queryStr)) {
            url = appendQuery(url, queryStr);
        }

        Uri uri = null;
        if (url.startsWith("qqjbh://")) {
            uri = Uri.parse(url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                // Encoding turns the whole web URL, including its own "?" and "&", into a single
                // parameter value.
                uri = Uri.parse("qqjbh://app.example/main/web_view?url=" + URLEncoder.encode(url, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (uri != null) {
            Postcard postcard = ARouter.getInstance().build(uri);
            if (TextUtils.isEmpty(title)) {
                postcard.navigation();
            } else {
                postcard.withString("title", title).navigation();
            }
        }
    }

    private static String appendQuery(String url, String queryStr) {
        String newQuery = null;
        try {
            URI uri = new URI(url);
            String query = uri.getQuery();
            if (query == null) {
                newQuery = queryStr;
            } else {
                newQuery = query + "&" + queryStr;
            }

            uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
