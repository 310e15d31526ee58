package seo.spider.config.ai;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Reads an AiPromptTarget from its key (or one of its alias keys) through
 * {@link AiPromptTargets#getTarget(String)}; an unknown key is a JSON mapping error.
 */
public class AiPromptTargetDeserializer extends JsonDeserializer<AiPromptTarget>
{
  @Override
  public AiPromptTarget deserialize(JsonParser parser, DeserializationContext context) throws IOException
  {
    String key = parser.getValueAsString();
    try
    {
      // getTarget signals an unknown key by throwing NoSuchElementException.
      return AiPromptTargets.getTarget(key);
    }
    catch (NoSuchElementException exception)
    {
      // handleWeirdStringValue throws a mapping error unless a registered problem handler supplies
      // a value, which is why the result is cast.
      return (AiPromptTarget) context.handleWeirdStringValue(AiPromptTarget.class, key, "Unknown type: %s", key);
    }
  }
}
