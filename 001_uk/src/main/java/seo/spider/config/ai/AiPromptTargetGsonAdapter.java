/*
 * Gson adapter that writes an AiPromptTarget as a JSON string holding its token. It reads the
 * string back through AiPromptTargets.getTarget. Any exception from that lookup becomes a
 * JsonParseException naming the unrecognised string, so callers see one parse failure type.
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

public class AiPromptTargetGsonAdapter
    implements JsonDeserializer<AiPromptTarget>, JsonSerializer<AiPromptTarget>
{
  private static AiPromptTarget parse(JsonElement json)
  {
    // getAsString runs outside the try, so its own exceptions for unsuitable elements propagate
    // unwrapped.
    String typeString = json.getAsString();
    try
    {
      return AiPromptTargets.getTarget(typeString);
    }
    catch (Exception exception)
    {
      throw new JsonParseException("Unknown type: " + typeString);
    }
  }
  
  public JsonElement serialize(AiPromptTarget src, Type typeOfSrc, JsonSerializationContext context)
  {
    return new JsonPrimitive(src.getToken());
  }
  
  public AiPromptTarget deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    return parse(json);
  }
}
