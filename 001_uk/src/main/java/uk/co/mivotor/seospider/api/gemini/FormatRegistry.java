package uk.co.mivotor.seospider.api.gemini;

import java.util.List;

import seo.spider.config.ai.gemini.GeminiInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider2;

/** Resolves a format from the AI configuration. */
public final class FormatRegistry {

    /**
     * Order matters because the first format that supports a prompt wins, so a broader format
     * placed earlier would hide later ones.
     */
    private static final List<AiProvider2<GeminiInfo>> formats = List.of(
        new GenerateContentFormat(),
        new GeminiTextProvider(),
        new GeminiSpeechProvider(),
        new GeminiImageProvider(),
        new EmbeddingFormat()
    );

    /** Selects the first format that supports the given AI prompt configuration. */
    public static AiProvider2<GeminiInfo> selectFormat(final GeminiInfo c) {
        // This throws NoSuchElementException when no format supports the prompt.
        return formats.stream().filter(x -> x.isSupported(c)).findFirst().orElseThrow();
    }
}
