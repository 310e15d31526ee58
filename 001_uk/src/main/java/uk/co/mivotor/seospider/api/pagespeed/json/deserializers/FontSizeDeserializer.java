/*
 * Turns one JSON object into a FontSizeItem for Gson, reading source as a map and coverage and
 * fontSize as strings, while the selector is accepted in two shapes, handled below.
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
	public FontSizeItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
		JsonObject rootObj = json.getAsJsonObject();

		Map<String, Object> source = context.deserialize(rootObj.get("source"), Map.class);
		String coverage = context.deserialize(rootObj.get("coverage"), String.class);
		String fontSize = context.deserialize(rootObj.get("fontSize"), String.class);

		// Stays null when the selector field is absent or JSON null, so FontSizeItem must allow a
		// missing selector.
		String selector = null;
		final JsonElement selectorElement = rootObj.get("selector");
		if (selectorElement != null && !selectorElement.isJsonNull()) {
			if (selectorElement.isJsonPrimitive()) {
				selector = selectorElement.getAsString();
			} else {
				// Object form: the string sits one level down, e.g. {"selector": {"selector":
				// "p.small"}} yields p.small.
				selector = context.deserialize(selectorElement.getAsJsonObject().get("selector"), String.class);
			}
		}

		return new FontSizeItem(source, selector, coverage, fontSize);
	}
}
