package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;

/**
 * Slim context containing only essential data required by the
 * {@link GoogleServiceTab}, {@link GoogleAccountTab} and related classes.
 *
 * @param ui    config context
 * @param title service account name
 */
public record AccountTabContext(CrawlConfigContext ui, String title) {

}
