/*
 * Null and zero-length text both count as empty.
 */
package com.galvedex.mylibrary.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    //UTF-8 的 URL 编码
    public static String encode(String text) {
        try {
            // Uses form encoding, so a space becomes a plus sign: "a b" gives "a+b". UTF-8 is a
            // required charset in Java, so the catch is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
