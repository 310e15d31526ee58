/*
 * Picks the request strategy for an Ollama prompt: the first entry in list order whose isSupported
 * accepts the prompt wins. findStrategy throws NoSuchElementException when no entry accepts it.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.List;

import seo.spider.config.ai.ollama.OllamaInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider2;

public final class OllamaStrategies {

    private static final List<AiProvider2<OllamaInfo>> strategies = List.of(
            new OllamaChatCompletion(),
            new OllamaImageContent(), new OllamaEmbeddings(),
            new OllamaProvider2());

    public static AiProvider2<OllamaInfo> findStrategy(OllamaInfo info) {
        return strategies.stream().filter(p->p.isSupported(info)).findFirst().orElseThrow();
    }

}
