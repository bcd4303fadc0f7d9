/*
 * Stores data in two private SharedPreferences files: one holds the logged-in user as JSON plus
 * plain values, the other holds every other value as Base64 text of its Java serialization. put
 * writes a key to one file and removes it from the other, so get can look in the object file first
 * and, when the key is absent there, read the plain file by the type of the default it is given.
 * The user helpers turn stored JSON into a UserBean and back through the Gson instance from
 * JsonUtils.
 */
package com.galvedex.pass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galvedex.mylibrary.net.JsonUtils;
import com.galvedex.pass.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地存储：登录用户（JSON）、普通值，以及可序列化的对象
 */
public class SPUtils {

    private static final String FILE_NAME = "pass_data";
    private static final String OBJECT_FILE_NAME = "pass_objects";
    private static final String USER_INFO = "user_info";

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setUserInfo(Context context, String json) {
        sp(context, FILE_NAME).edit().putString(USER_INFO, json).apply();
    }

    public static UserBean getUserInfo(Context context) {
        String json = sp(context, FILE_NAME).getString(USER_INFO, null);
        // With no stored JSON this returns null, which hasUserInfo reports as false.
        return json == null ? null : JsonUtils.getInstance().getGson().fromJson(json, UserBean.class);
    }

    public static boolean hasUserInfo(Context context) {
        return getUserInfo(context) != null;
    }

    public static void cleanUserInfo(Context context) {
        sp(context, FILE_NAME).edit().remove(USER_INFO).apply();
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, FILE_NAME).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type lands here, null included: the key is dropped from the plain file and
            // the value is serialized into the object file. A non-Serializable value fails the
            // cast with ClassCastException, and a stored null comes back from get as null.
            editor.remove(key).apply();
            sp(context, OBJECT_FILE_NAME).edit().putString(key, serialize((Serializable) value)).apply();
            return;
        }
        // Removing the key from the object file is needed because get reads that file first, so a
        // stale object there would hide the new plain value.
        editor.apply();
        sp(context, OBJECT_FILE_NAME).edit().remove(key).apply();
    }

    //存过对象时返回该对象，否则按默认值的类型读取
    public static Object get(Context context, String key, Object defaultObject) {
        String object = sp(context, OBJECT_FILE_NAME).getString(key, null);
        if (object != null) {
            // A stored value that no longer deserializes gives null here, not the default.
            return deserialize(object);
        }
        SharedPreferences sp = sp(context, FILE_NAME);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default reads a string, and any other unlisted default type fails the
        // cast; reading a key stored under a different type throws ClassCastException from
        // SharedPreferences.
        return sp.getString(key, (String) defaultObject);
    }

    private static String serialize(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A write failure, such as a field that cannot be serialized, reaches the caller of
            // put as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Object deserialize(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
