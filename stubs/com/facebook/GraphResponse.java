package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's {@code GraphResponse}: the answer's JSON object, or null. */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
