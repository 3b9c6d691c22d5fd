/*
 * Small string helpers for URLs: adding a scheme, checking that a string parses as a java.net.URL,
 * and UTF-8 form encoding.
 */
package com.common.ui.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class URLUtil {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static String format(String url) {
        if (!url.toLowerCase(Locale.ENGLISH).contains(HTTP) &&
                !url.toLowerCase(Locale.ENGLISH).contains(HTTPS)) {
            return HTTP + url;
        }
        return url;
    }

    public static boolean validate(final String urlString) {
        if (null == urlString)
            return false;

        if ("".equals(urlString.trim()))
            return false;

        // Rejects the literal text "null" in any case and with surrounding spaces, e.g. " NULL ".
        if ("null".equals(urlString.trim().toLowerCase(Locale.ENGLISH)))
            return false;

        try {
            // Parsing happens after format, so a bare host without a scheme passes.
            new URL(format(urlString));
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    public static String urlEncode(String tag) {
        String result = "";
        try {
            // Uses form encoding, so a space becomes "+". If the charset is unsupported, the
            // result keeps its initial value.
            result = URLEncoder.encode(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
