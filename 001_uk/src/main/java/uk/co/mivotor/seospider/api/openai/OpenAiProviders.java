/*
 * Picks the request provider for an OpenAI prompt from a fixed list.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.List;

import seo.spider.config.ai.openai.OpenAiInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider2;

public final class OpenAiProviders {

    private static final List<AiProvider2<OpenAiInfo>> PROVIDERS = List.of(
        new OpenAiProvider(),
        new OpenAiModerationProvider(),
        new OpenAiVisionProvider(),
        new OpenAiImageGenerationProvider(),
        new OpenAiSpeechProvider(),
        new OpenAiChatProvider()
    );

    public static AiProvider2<OpenAiInfo> providerFor(OpenAiInfo info) {
        // The first provider whose isSupported accepts the info wins, so list order matters. Chat
        // is tried last, and no match throws NoSuchElementException.
        return PROVIDERS.stream()
            .filter(p -> p.isSupported(info))
            .findFirst()
            .orElseThrow();
    }
}
