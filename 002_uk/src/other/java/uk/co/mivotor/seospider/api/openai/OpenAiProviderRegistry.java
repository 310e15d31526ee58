package uk.co.mivotor.seospider.api.openai;

import java.util.List;

import seo.spider.config.ai.openai.OpenAiInfo;

/**
 * Chooses the correct Provider implementation for a given info object.
 */
public final class OpenAiProviderRegistry {
    /**
     * Order matters: forInfo returns the first provider that accepts the info, so an earlier,
     * broader provider would shadow later ones.
     */
    private static final List<uk.co.mivotor.seospider.api.ai.id1434253325<OpenAiInfo>> PROVIDERS = List.of(
            new id1986286646(),
            new id1491090013(),
            new id1434253325(),
            new OpenAiImageProvider(),
            new id1088717679(),
            new id247932021()
    );

    /**
     * Gets the appropriate provider for OpenAI.
     *
     * @param info AI model info
     * @return The first provider that accepts this model info.
     */
    public static uk.co.mivotor.seospider.api.ai.id1434253325<OpenAiInfo> forInfo(
            final OpenAiInfo info) {
        // Throws NoSuchElementException when no provider accepts the info.
        return PROVIDERS.stream()
                        .filter(p -> p.id1986286646(info))
                        .findFirst()
                        .orElseThrow();
    }
}
