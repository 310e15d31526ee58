package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The PageSpeed Insights API.
 */
public final class PageSpeedApi extends API {
    private static final long serialVersionUID = 1L;

    PageSpeedApi() {
        super("PageSpeed Insights", "pagespeed", "pageSpeedConfig", CliApiOptions.PAGESPEED, true, ConfigLinks.pageSpeedInsightsIntegration);
    }

    /**
     * Calls the visitor back on its overload for PageSpeedApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
