package uk.co.mivotor.seospider.ui.crawl_config.c.e;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.ui.crawl_config.c.id;
import uk.co.mivotor.seospider.ui.crawl_config.c.id234677204;

/**
 * Account page for the PageSpeed API, building one account entry per API item.
 */
public final class PageSpeedAccountPage extends id {
    public PageSpeedAccountPage(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfigContext,
            uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings api) {
        super(crawlConfigContext, "configuration.psi.account.intro", api);
    }

    @Override
    protected final id234677204 id1986286646(
            AbstractApiConnector item) {
        // The cast assumes every item handed to this page is a PageSpeed API; any other type
        // throws ClassCastException.
        final var pageSpeedApi = (uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings) item;
        return new id142006137(pageSpeedApi);
    }
}
