/*
 * Chooses how a request is shaped for a model by testing a fixed list of formats.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.List;

import seo.spider.config.ai.ollama.OllamaInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider2;

public final class OllamaFormats {

    /**
     * Order matters: the first format whose isSupported accepts the info wins, so an earlier
     * format shadows any later one that accepts the same model.
     */
    private static final List<AiProvider2<OllamaInfo>> formats = List.of(
            new OllamaChatFormat(),
            new OllamaImageChatFormat(),
            new OllamaEmbeddingsFormat()
    );

    // Returns the first format that supports the model; throws if none does.
    public static AiProvider2<OllamaInfo> findFormat(OllamaInfo info) {
        return formats
                .stream()
                .filter(f -> f.isSupported(info))
                .findFirst().orElseThrow();
    }
}
