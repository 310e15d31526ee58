package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Anthropic API.
 */
public final class AnthropicApi extends API {
    private static final long serialVersionUID = 1L;

    AnthropicApi() {
        super("Anthropic", "anthropic", "anthropicConfig", CliApiOptions.ANTHROPIC, true, ConfigLinks.anthropic);
    }

    /**
     * Calls the visitor back on its overload for AnthropicApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
