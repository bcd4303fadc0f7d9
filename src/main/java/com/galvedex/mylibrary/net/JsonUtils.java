/*
 * Shares one Gson instance. DataManager gives the same Gson to Retrofit, so manual fromJson calls
 * parse the same way as network responses. Passing a Type lets generic targets keep their type
 * arguments.
 */
package com.galvedex.mylibrary.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();
    private final Gson gson = new Gson();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
