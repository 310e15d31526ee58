/*
 * Covers the two parts of a typed Gemini prompt request built by GenerateContentFormat: the JSON
 * body and the endpoint address. The first case parses the body with Gson and follows
 * contents[0].parts[0].text back to the prompt. The second sets up system config under a temporary
 * home and expects the text server URL, the model name and ":generateContent" joined together.
 */
package uk.co.mivotor.seospider.api.gemini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.gemini.GeminiInfo;

import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The body of a typed prompt sent to Gemini's generateContent.
 */
class GenerateContentFormatTest {

    @Test
    void typedPromptBodyIsJsonHoldingThePrompt() {
        // The quotes inside the prompt show it is escaped in the body, since the parse would
        // otherwise fail or give different text.
        final String body = new GenerateContentFormat().formatTarget(new GeminiInfo(), "Summarise \"this\" page");

        final JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("Summarise \"this\" page", json.getAsJsonArray("contents").get(0).getAsJsonObject()
                .getAsJsonArray("parts").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    void typedPromptIsSentToTheTextServerUrl(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            SystemLevelConfig config = new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus(""));
            GeminiAiAdvancedConfig gemini = config.getGeminiAiAdvancedConfig();
            gemini.setServerUrl("http://127.0.0.1:18703/text/");
            // A separate speech URL is set so the expected address shows the text URL is the one
            // chosen.
            gemini.setTextToSpeechServerUrl("http://127.0.0.1:18703/speech/");
            GeminiInfo info = new GeminiInfo();
            info.setModel("gemini-test");

            // The server URL already ends in a slash, and the model is appended straight after it.
            assertEquals("http://127.0.0.1:18703/text/gemini-test:generateContent",
                    new GenerateContentFormat().buildPromptText(config, info));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
