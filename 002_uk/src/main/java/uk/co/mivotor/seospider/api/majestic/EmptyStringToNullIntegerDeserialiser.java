/*
 * Gson adapter that turns an empty JSON string into a null Long and parses anything else with
 * Long.parseLong, which throws on non-numeric text.
 */
package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class EmptyStringToNullIntegerDeserialiser implements JsonDeserializer<Long> {

  @Override
  public Long deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    if( json.getAsString().isEmpty()) {
      return null;
    }
    else {
      return Long.parseLong(json.getAsString());
    }

  }

}
