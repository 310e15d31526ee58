/*
 * Supplies the account tab for the page speed API. The base tab gets the context, an intro message
 * key and the settings object, and asks this class for the account view it shows.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.e;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed.PageSpeedApiKeyPane;

public final class PageSpeedAccountPage extends AccountConfigTab<AbstractApiConnector> {
    public PageSpeedAccountPage(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfigContext,
            uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings api) {
        super(crawlConfigContext, "configuration.psi.account.intro", api);
    }

    @Override
    protected final AbstractApiAccountPane createAccountView(
            AbstractApiConnector item) {
        // The cast only works when the base tab hands back a PageSpeedSettings. Any other
        // connector throws ClassCastException.
        final var pageSpeedApi = (uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings) item;
        return new PageSpeedApiKeyPane(pageSpeedApi);
    }
}
