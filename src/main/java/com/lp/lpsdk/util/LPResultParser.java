package com.lp.lpsdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads fields of the server's JSON answers.
 */
public class LPResultParser {

    /**
     * Returns null when the answer is not a JSON object or has no such field.
     */
    public static String getString(String json, String key) {
        try {
            // fastjson returns null for null or empty text. It throws on text that is not a JSON
            // object, and that case is caught below.
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getString(key);
        } catch (RuntimeException e) {
            Log2.error(" " + e.toString());
            return null;
        }
    }
}
