package com.jalsario.premium.coloring.book.api;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson type token for a map from String keys to lists of String.
 */
class AmazonApi$10 extends TypeToken<Map<String, List<String>>> {
    AmazonApi amazonApi;
}
