/*
 * Formats a prompt containing double quotes for Gemini's generateContent with default settings,
 * then parses the body with Gson. It checks that the prompt comes back unchanged at
 * contents[0].parts[0].text, which needs the quotes escaped into valid JSON.
 */
package uk.co.mivotor.seospider.api.gemini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import seo.spider.config.ai.gemini.GeminiInfo;

/**
 * The body of a typed prompt sent to Gemini's generateContent.
 */
class GenerateContentFormatTest {

    @Test
    void typedPromptBodyIsJsonHoldingThePrompt() {
        final String body = new GenerateContentFormat().formatTarget(new GeminiInfo(), "Summarise \"this\" page");

        final JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("Summarise \"this\" page", json.getAsJsonArray("contents").get(0).getAsJsonObject()
                .getAsJsonArray("parts").get(0).getAsJsonObject().get("text").getAsString());
    }
}
