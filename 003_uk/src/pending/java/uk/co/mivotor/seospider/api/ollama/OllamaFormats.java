package uk.co.mivotor.seospider.api.ollama;

import java.util.List;

import seo.spider.config.ai.ollama.OllamaInfo;

import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;

public final class OllamaFormats {

    /**
     * Order matters: findFormat takes the first match, so a format listed earlier wins when more
     * than one accepts a model.
     */
    private static final List<AiRequestBuilder<OllamaInfo>> formats = List.of(
            new OllamaChatFormat(),
            new OllamaImageChatFormat(),
            new OllamaEmbeddingsFormat()
    );

    // Returns the first format that supports the model; throws if none does.
    public static AiRequestBuilder<OllamaInfo> findFormat(OllamaInfo info) {
        // Throws NoSuchElementException when no format accepts the info.
        return formats
                .stream()
                .filter(f -> f.isSupported(info))
                .findFirst().orElseThrow();
    }
}
