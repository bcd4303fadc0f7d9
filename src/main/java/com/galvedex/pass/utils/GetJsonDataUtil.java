/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.galvedex.pass.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 目录下的文件
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1; a 10000-byte asset takes reads of
            // 4096, 4096 and 1808 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives an empty string after the stack trace is
            // printed, so callers see no exception.
            return "";
        }
    }
}
