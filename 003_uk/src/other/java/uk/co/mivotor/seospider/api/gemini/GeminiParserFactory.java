/*
 * Selects the request builder for a GeminiInfo by walking a fixed, ordered list of five builders
 * and returning the first whose isSupported accepts the info.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.List;

import seo.spider.config.ai.gemini.GeminiInfo;

import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;

public final class GeminiParserFactory {
    private static final List<AiRequestBuilder<GeminiInfo>> parsers = List.of(
            new GeminiTextParser(),
            new GeminiVisionProvider(),
            new GeminiImageProvider(),
            new GeminiSpeechParser(),
            new GeminiEmbeddingProvider()
    );

    /**
     * When several builders accept the same info, the earliest in the list wins; when none does,
     * orElseThrow raises NoSuchElementException.
     */
    public static AiRequestBuilder<GeminiInfo> findParser(GeminiInfo chatGPTInfo) {
        return parsers.stream().filter(parser -> parser.isSupported(chatGPTInfo)).findFirst().orElseThrow();
    }
}
