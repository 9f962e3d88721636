package com.tutk.kalay.xunfei;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Extracts the recognized text from an iflytek result: the first candidate word of each "ws" entry. */
class VoiceResultParser {
    static String parse(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only candidate 0 of each word is taken; a missing key or an empty "cw" array
                // throws JSONException.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // Any malformed part drops the words already read; the result is an empty string,
            // never null.
            return "";
        }
        return text.toString();
    }
}
