package uk.co.mivotor.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Utility methods useful for working with Json data.
 */
public final class JsonUtils {

    /**
     * Return the value at jsonObject.key as an int, or defaultValue if:
     * <ul>
     * <li>key does not exist.</li>
     * <li>key does not hold a primitive value.</li>
     * </ul>
     *
     * @param jsonObject   the object to get the value from
     * @param key          the key to use for the object
     * @param defaultValue the value to return if the key is not present in the object
     */
    public static int getInt(JsonObject jsonObject, String key, int defaultValue) {
        // A JsonNull value is not a primitive, so an explicit null also yields defaultValue. A
        // primitive string that is not a number throws NumberFormatException rather than falling
        // back.
        JsonElement element = jsonObject.get(key);
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsInt();
        }
        return defaultValue;
    }

    /**
     * Return the value at jsonObject.key as a JsonArray, or an empty JsonArray
     * if the value isn't present or is not a JsonArray
     *
     * @param jsonObject the object to exctract the JsonArray from
     * @param key        the key to use for the object
     */
    public static JsonArray getJsonArray(JsonObject jsonObject, String key) {
        // The returned array is the one held by jsonObject, so edits to it change the object; only
        // the fallback is a fresh unshared array.
        JsonElement element = jsonObject.get(key);
        if (element != null && element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        return new JsonArray();
    }
}
