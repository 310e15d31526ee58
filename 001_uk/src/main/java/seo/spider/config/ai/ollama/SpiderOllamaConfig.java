/*
 * Holds the Ollama prompts of a crawl configuration. The generic base class keeps and manages the
 * prompt list, and this subclass supplies only the Ollama prompt type and the ways to copy a
 * prompt and the whole config.
 */
package seo.spider.config.ai.ollama;

import com.fasterxml.jackson.annotation.JsonClassDescription;

import seo.spider.config.ai.AbstractAiConfig;

/**
 * Schema description for the class; it documents the config and does not change how it behaves.
 */
@JsonClassDescription("Ollama prompts, sent to an Ollama server. Ollama runs models locally rather than as a paid API, "
        + "so it is the provider to reach for when a crawl should not send page content to a third party. "
        + "Each prompt runs once per crawled URL that matches its contentType and segment, one API request at a time, "
        + "and the answer is stored against that URL in the AI tab, in exports and in reports, in a column named after "
        + "the prompt. Prompts only run while the provider is connected, which is not part of this configuration: "
        + "sf_list_api_connections reports each provider's state, and sf_connect_api connects one from credentials "
        + "already saved on this machine. The server URL, the system prompt and the request rate limits are also held "
        + "outside the crawl config. Prompts configured for a provider that is not connected apply cleanly and then "
        + "never run.")
public class SpiderOllamaConfig extends AbstractAiConfig<OllamaInfo> {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public SpiderOllamaConfig() {
        super();
    }

    /**
     * Copy constructor.
     */
    public SpiderOllamaConfig(SpiderOllamaConfig source) {
        super(source);
    }

    @Override
    protected final OllamaInfo copyPrompt(OllamaInfo source) {
        return new OllamaInfo(source);
    }

    @Override
    public final AbstractAiConfig copy() {
        return new SpiderOllamaConfig(this);
    }

}
