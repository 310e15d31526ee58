package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Gemini API.
 */
public final class GeminiApi extends API {
    private static final long serialVersionUID = 1L;

    GeminiApi() {
        super("Gemini", "gemini", "geminiConfig", CliApiOptions.GEMINI, true, ConfigLinks.gemini);
    }

    /**
     * Calls the visitor back on its overload for GeminiApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
