/*
 * Bridges OkHttp's cookie storage to the WebView CookieManager, so HTTP requests and web pages
 * share one cookie store. Saved cookies are written in Set-Cookie form under the full request URL;
 * loaded cookies are read back as a single header string, split on ';', and parsed against the
 * request URL.
 */
package com.lorrarix.util;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieHandler implements CookieJar {
    private final CookieManager cookieManager = CookieManager.getInstance();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            // Each cookie's toString gives its Set-Cookie form, including domain, path and expiry.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String urlString = url.toString();
        String cookiesString = cookieManager.getCookie(urlString);

        if (cookiesString != null && !cookiesString.isEmpty()) {
            // the cookie string holds the cookies separated by ';'
            String[] cookieHeaders = cookiesString.split(";");
            // Entries that Cookie.parse rejects are skipped, so the list may be shorter than the
            // number of pieces.
            List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);

            for (String header : cookieHeaders) {
                Cookie cookie = Cookie.parse(url, header);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }

            return cookies;
        }

        // A missing or empty cookie string yields an empty list, not null.
        return Collections.emptyList();
    }
}
