/*
 * Builds a FontSizeItem from one JSON object by handing source, coverage and fontSize to the Gson
 * context and reading the selector by hand. The selector can come either as a plain string or as
 * an object that wraps it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.FontSizeItem;

public class FontSizeDeserializer implements JsonDeserializer<FontSizeItem> {
  @Override
  public FontSizeItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    // getAsJsonObject throws IllegalStateException when the element is not a JSON object.
    JsonObject jsonObject = jsonElement.getAsJsonObject();
    // Deserialized as a raw Map, so its keys and values take whatever types Gson's default Map
    // handling gives them.
    Map source = jsonDeserializationContext.deserialize(jsonObject.get("source"), Map.class);
    String coverage = jsonDeserializationContext.deserialize(jsonObject.get("coverage"), String.class);
    String fontSize = jsonDeserializationContext.deserialize(jsonObject.get("fontSize"), String.class);

    String selectorString;
    JsonElement selectorElement = jsonObject.get("selector");
    if (selectorElement != null) {
      // Plain form: "selector": "p.small" gives "p.small".
      if (selectorElement.isJsonPrimitive()) {
        selectorString = selectorElement.getAsString();
      } else {
        // Object form: "selector": {"selector": "p.small"} also gives "p.small". Only the inner
        // "selector" key is read, and any other keys of that object are ignored.
        JsonObject selectorObject = selectorElement.getAsJsonObject();
        String selector = jsonDeserializationContext.deserialize(selectorObject.get("selector"), String.class);
        selectorString = selector;
      }
    } else {
      // A missing key leaves the item with a null selector.
      selectorString = null;
    }

    // The constructor takes the arguments in the order source, selector, coverage, fontSize, not
    // in the order they were read.
    return new FontSizeItem(source, selectorString, coverage, fontSize);
  }
}
