/*
 * A Gson deserializer that turns a JSON number into a java.util.Date.
 */
package com.jalsario.premium.coloring.book.billing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

class VerificationServiceGenerator$1 implements JsonDeserializer<Date> {
  // Dates arrive as epoch milliseconds
  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    throws JsonParseException
  {
    // getAsJsonPrimitive throws if the element is an object or array, and getAsLong fails on
    // non-numeric text. For example, 1500 yields a Date 1.5 seconds after the epoch.
    return new Date(json.getAsJsonPrimitive().getAsLong());
  }
}
