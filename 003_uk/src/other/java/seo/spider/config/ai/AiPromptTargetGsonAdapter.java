/*
 * Converts prompt targets to and from JSON for Gson. Serialization writes only the target's token
 * as a JSON string, and deserialization reads that string back and looks it up in
 * PromptTargetRegistry.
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
 * Writes a target as its bare token string and reads it back through
 * PromptTargetRegistry.fromToken.
 */
public class AiPromptTargetGsonAdapter implements JsonDeserializer<AiPromptTarget>, JsonSerializer<AiPromptTarget> {

    private static AiPromptTarget parseTarget(JsonElement json) {
        String token = json.getAsString();
        try {
            return PromptTargetRegistry.fromToken(token);
        } catch (Exception exception) {
            // Any exception from the registry lookup becomes a JsonParseException whose message
            // carries only the token, e.g. "Unknown type: CUSTOM_EXTRACTOR9".
            throw new JsonParseException("Unknown type: " + token);
        }
    }

    @Override
    public JsonElement serialize(AiPromptTarget src, Type typeOfSrc, JsonSerializationContext context) {
        AiPromptTarget target = (AiPromptTarget) src;
        // No other target state is written, so a saved target survives only if its token resolves
        // again.
        return new JsonPrimitive(target.getToken());
    }

    @Override
    public AiPromptTarget deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return parseTarget(json);
    }
}
