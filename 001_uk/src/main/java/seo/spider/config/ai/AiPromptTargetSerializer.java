package seo.spider.config.ai;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes an AiPromptTarget as its key, the same string form that {@link AiPromptTargetGsonAdapter}
 * writes and {@link AiPromptTargetDeserializer} reads back.
 */
public class AiPromptTargetSerializer extends JsonSerializer<AiPromptTarget>
{
  @Override
  public void serialize(AiPromptTarget value, JsonGenerator gen, SerializerProvider serializers) throws IOException
  {
    // The token must be a key that getTarget accepts, or a written config cannot be read back.
    gen.writeString(value.getToken());
  }
}
