/*
 * Picks the request builder for an OpenAI prompt by asking a fixed, ordered list of builders which
 * one supports its info. The first match wins, so list order decides when more than one builder
 * accepts a category.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.List;

import seo.spider.config.ai.openai.OpenAiInfo;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;

public final class OpenAiProviders {

    private static final List<AiRequestBuilder<OpenAiInfo>> providers =
        List.of(new OpenAiEmbeddingProvider(),
                new OpenAiModerationProvider(),
                new OpenAiVisionProvider(),
                new OpenAiImageProvider(),
                new OpenAiSpeechProvider(),
                new OpenAiChatProvider());

    public static AiRequestBuilder<OpenAiInfo> forInfo(final OpenAiInfo aiInfo) {
        // If no builder matches, orElseThrow throws NoSuchElementException.
        return providers
            .stream()
            .filter(p -> p.isSupported(aiInfo))
            .findFirst()
            .orElseThrow();
    }

}
