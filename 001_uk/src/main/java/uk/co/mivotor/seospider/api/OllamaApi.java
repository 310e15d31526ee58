package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Ollama API.
 */
public final class OllamaApi extends API {
    private static final long serialVersionUID = 1L;

    OllamaApi() {
        super("Ollama", "ollama", "ollamaConfig", CliApiOptions.OLLAMA, true, ConfigLinks.ollama);
    }

    /**
     * Calls the visitor back on its overload for OllamaApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
