/*
 * Holds the crawl configuration for Anthropic prompts. Everything except the prompt element type
 * and the two copy hooks comes from AbstractAiConfig, and the annotation supplies the class
 * description used for JSON schema generation.
 */
package seo.spider.config.ai.anthropic;

import com.fasterxml.jackson.annotation.JsonClassDescription;

import seo.spider.config.ai.AbstractAiConfig;

@JsonClassDescription("Anthropic prompts, sent to the Claude API. " +
        "Each prompt runs once per crawled URL that matches its contentType and segment, one API request at a time, and the answer is stored against that URL in the AI tab, in exports and in reports, in a column named after the prompt. " +
        "Prompts only run while the provider is connected, which is not part of this configuration: sf_list_api_connections reports each provider's state, and sf_connect_api connects one from credentials already saved on this machine. The server URL, the system prompt and the request rate limits are also held outside the crawl config. Prompts configured for a provider that is not connected apply cleanly and then never run.")
public class SpiderAnthropicConfig extends AbstractAiConfig<AnthropicInfo> {

    private static final long serialVersionUID = 1L;

    public SpiderAnthropicConfig() {
        super();
    }

    public SpiderAnthropicConfig(SpiderAnthropicConfig other) {
        super(other);
    }

    /**
     * Overrides the base hook with the AnthropicInfo copy constructor, so every prompt copy made
     * through it is a new AnthropicInfo instance.
     */
    @Override
    protected final AnthropicInfo copyPrompt(final AnthropicInfo info) {
        return new AnthropicInfo(info);
    }

    /**
     * Copies through this class's copy constructor, which passes all of the copying to the base
     * class's copy constructor.
     */
    @Override
    public final AbstractAiConfig copy() {
        return new SpiderAnthropicConfig(this);
    }
}
