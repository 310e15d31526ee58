/*
 * Builds the Gson that ArchiveExporter uses to write ArchiveMetadata as pretty-printed JSON.
 * Instant values go through InstantAdapter instead of Gson's default reflective form.
 */
package uk.co.mivotor.utils.archive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.Instant;

final class ArchiveGsonFactory
{
	
	public static Gson create()
	{
		return new GsonBuilder()
				.setPrettyPrinting()
				.registerTypeAdapter(Instant.class, new InstantAdapter())
				.create();
	}
	
	/**
	 * Serializes {@link Instant} values as ISO-8601 strings.
	 */
	static final class InstantAdapter implements JsonDeserializer<Instant>, JsonSerializer<Instant>
	{
		@Override
		public JsonElement serialize (Instant src, Type typeOfSrc, JsonSerializationContext context)
		{
			// Instant.toString gives the ISO-8601 UTC text that Instant.parse below reads back, so
			// values round-trip exactly.
			return new JsonPrimitive(src.toString());
		}
		
		@Override
		public Instant deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context)
		{
			// Text not in ISO-8601 instant form makes Instant.parse throw DateTimeParseException.
			return Instant.parse(json.getAsString());
		}
	}
}
