/*
 * Converts prompt targets to and from JSON as a bare string holding the target's identifier.
 * Serializing writes only that identifier, and deserializing looks the target up again from it.
 */
package seo.spider.config.ai;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * <p>
 *  Class defining an AI prompt target JSON deserializer and serializer using
 *  the GSON API.
 */
public class AiPromptTargetGsonAdapter implements
      JsonDeserializer<AiPromptTarget>, JsonSerializer<AiPromptTarget> {

   /** {@inheritDoc} */
   @Override
   public JsonElement serialize(
         final AiPromptTarget src, final Type type, final JsonSerializationContext context) {
      return new JsonPrimitive(src.getIdentifier());
   }

   /** {@inheritDoc} */
   @Override
   public AiPromptTarget deserialize(final JsonElement json, final Type type,
         final JsonDeserializationContext context) {
      return parse(json);
   }

   /**
    * getAsString runs before the try block, so a failure to read the element as a string is not
    * rewrapped.
    */
   private static AiPromptTarget parse(final JsonElement json) {
      String type = json.getAsString();
      try {
         // Any exception from the identifier lookup becomes a JsonParseException that names the
         // unknown value, so Gson reports it as a parse error.
         return id1434253325.id1986286646(type);
      } catch (Exception ex) {
         throw new JsonParseException("Unknown type: " + type);
      }
   }
}
