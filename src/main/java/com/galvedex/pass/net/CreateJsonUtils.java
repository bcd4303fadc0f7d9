/*
 * Builds signed request payloads for the backend in two forms: a JSON string from getRequest, and
 * a map of multipart form parts from createRequestBody. Each form adds an MD5 sign computed over
 * the parameters together with an api_key entry, then removes that key and appends a time field
 * that is not covered by the sign. The callers reach both forms through one shared instance
 * returned by getInstance.
 */
package com.galvedex.pass.net;

import android.util.Log;

import com.galvedex.mylibrary.net.JsonUtils;
import com.galvedex.mylibrary.utils.MD5Utils;
import com.galvedex.mylibrary.utils.StringUtils;
import com.galvedex.mylibrary.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateJsonUtils {

    private final static String TAG = "GetJsonUtils";

    public static CreateJsonUtils utils = null;

    /**
     * The instance is created lazily: the null check runs again inside the lock so that two
     * threads racing past the first check still create only one.
     */
    public static CreateJsonUtils getInstance() {
        if(utils == null){
            synchronized (CreateJsonUtils.class){
                if(utils == null){
                    utils = new CreateJsonUtils();
                }
            }
        }
        return utils;
    }

    /**
     * Each Map value is copied into a new HashMap and every other value is stored as given. The
     * values array must be at least as long as keys. For example, keys {a} and values {1} give {a,
     * api_key}, which is hashed into sign; api_key is then removed and time is added in
     * milliseconds.
     */
    public String getRequest(String[] keys,
                             Object[] values) {
        Map<String, Object> map = new HashMap<>();
        for(int i = 0; i < keys.length; i++){
            if(values[i] instanceof Map){
                Map<String, Object> map1 = new HashMap<>();
                Map<String, Object> map2 = (Map<String, Object>) values[i];
                List<String> keys1 = getMapKey(map2);
                for(int j = 0; j < keys1.size(); j++){
                    map1.put(keys1.get(j), map2.get(keys1.get(j)));
                }
                map.put(keys[i], map1);
            }else if(values[i] instanceof List){
                map.put(keys[i], values[i]);
            }else if(values[i] instanceof String){
                map.put(keys[i], values[i].toString());
            }else{
                map.put(keys[i], values[i]);
            }
        }
        map.put("api_key", "YOUR_API_KEY");
        // The sign is taken over the JSON text, so it depends on the order in which Gson writes
        // this HashMap's entries.
        map.put("sign", MD5Utils.md5(JsonUtils.getInstance().getGson().toJson(map)));
        map.remove("api_key");
        map.put("time",TimeUtil.getNowMills());
        Log.i(TAG, new Gson().toJson(map));
        return new Gson().toJson(map);
    }


    /**
     * Copies the key set into a list in the map's iteration order. A key that is not a String
     * fails with ClassCastException during the loop.
     */
    public List<String> getMapKey(Map hashmp) {
        List<String> list = new ArrayList<>();
        Set<String> s = hashmp.keySet();
        for(String s1 : s){
            list.add(s1);
        }
        return list;
    }

    public Map<String, Integer> getPagerMap(int page, int count) {
        Map<String, Integer> pagerMap = new HashMap<>();
        pagerMap.put("page", page);
        pagerMap.put("count", count);
        return pagerMap;
    }

    public Map<String, RequestBody> createRequestBody(){
        return createRequestBody(new String[]{}, new String[]{});
    }

    /**
     * Each value becomes a text part through string concatenation. The sign text is the sorted
     * pairs from sign1 with the api_key pair appended after sorting, then the leading ampersand is
     * removed. For example, {b:2, a:1} gives a=1&b=2&api_key=…, and no parameters give api_key=…
     * alone. If sign1 throws, sign stays empty and its hash is still sent.
     */
    public Map<String, RequestBody> createRequestBody(String[] key, Object[] value) {
        Map<String, RequestBody> map = new HashMap<>();
        Map<String, Object> hasMap = new HashMap<>();

        for (int i = 0; i < key.length; i++) {
            hasMap.put(key[i], value[i]);
        }

        String sign = "";
        try {
            sign = sign1(hasMap) + "&api_key=YOUR_API_KEY";
            sign = sign.replaceFirst("&", "");
            Log.i(TAG, "createRequestBody: " + sign1(hasMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "createRequestBody: " + sign);

        for (String s : hasMap.keySet()) {
            map.put(s, RequestBody.create(MediaType.parse("multipart/form-data"), hasMap.get(s) + ""));
        }

        Log.i(TAG, "createRequestBody: " + MD5Utils.md5(sign));

        map.put("sign", RequestBody.create(MediaType.parse("multipart/form-data"), MD5Utils.md5(sign)));
        // Here time is in seconds, whereas getRequest sends milliseconds.
        map.put("time", RequestBody.create(MediaType.parse("multipart/form-data"), "" + TimeUtil.getNowMills() / 1000));

        return map;
    }

    /**
     * The map is converted to JSON and read back so that each value can be taken with getString
     * and URL-encoded. Whole key=value strings are sorted, not bare keys, so key a1 sorts before
     * key a because the digit 1 is lower than the equals sign. Every pair is given a leading
     * ampersand.
     */
    public String sign1(Map params) throws JSONException {
        String result = "";
        JSONObject obj = new JSONObject(JsonUtils.getInstance().getGson().toJson(params));
        Iterator it = obj.keys();
        List<String> key = new ArrayList<>();
        while (it.hasNext()) {
            String temp = it.next().toString();
            key.add(temp + "=" + StringUtils.encode(obj.getString(temp)));
        }
        Collections.sort(key);
        for (int i = 0; i < key.size(); i++) {
            result += "&" + key.get(i);
        }
        return result;
    }
}
