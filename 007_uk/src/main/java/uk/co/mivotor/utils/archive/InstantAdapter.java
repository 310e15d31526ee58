/*
 * Lets Gson write Instant values as ISO-8601 strings and read them back.
 */
package uk.co.mivotor.utils.archive;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.Instant;

final class InstantAdapter implements JsonSerializer<Instant>, JsonDeserializer<Instant> {

	@Override
	public JsonElement serialize(
			Instant src, 
			Type typeOfSrc, 
			JsonSerializationContext context) {
		
		// Instant.toString yields the ISO-8601 form in UTC, which Instant.parse accepts, so values
		// round-trip unchanged.
		return new JsonPrimitive(src.toString());
	}

	@Override
	public Instant deserialize(
			JsonElement json, 
			Type typeOfT, 
			JsonDeserializationContext context) {
		
		// Malformed text makes Instant.parse throw DateTimeParseException, which is not caught
		// here.
		return Instant.parse(json.getAsString());
	}
}
