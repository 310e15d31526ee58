package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Moz link metrics API.
 */
public final class MozscapeApi extends API {
    private static final long serialVersionUID = 1L;

    MozscapeApi() {
        super("Moz", "mozscape", "mozConfig", CliApiOptions.MOZSCAPE, true, ConfigLinks.moz);
    }

    /**
     * Calls the visitor back on its overload for MozscapeApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
