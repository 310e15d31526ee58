package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The OpenAI API.
 */
public final class OpenAiApi extends API {
    private static final long serialVersionUID = 1L;

    OpenAiApi() {
        super("OpenAI", "openai", "openAiConfig", CliApiOptions.OPENAI, true, ConfigLinks.openai);
    }

    /**
     * Calls the visitor back on its overload for OpenAiApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
