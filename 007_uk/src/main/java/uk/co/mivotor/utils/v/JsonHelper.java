/*
 * Reads an int member from a Gson object; an absent, null or non-primitive member yields the
 * default.
 */
package uk.co.mivotor.utils.v;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonHelper {

  public static int getInt(JsonObject obj, String name, int defaultValue) {
    JsonElement e = obj.get(name);
    return (e != null && e.isJsonPrimitive()) ? e.getAsInt() : defaultValue;
  }

}
