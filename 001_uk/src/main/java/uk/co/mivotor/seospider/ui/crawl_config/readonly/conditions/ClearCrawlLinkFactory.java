/*
 * Builds the page entry that the paused and completed conditions share: a translated clear-crawl
 * link that runs the context's callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.PageEntry;

final class ClearCrawlLinkFactory {

    static PageEntry create(CrawlConfigContext crawlConfig) {
        return new PageEntry(Messages.translate("configuration.readonly.clear_crawl.link"), crawlConfig.getCallback());
    }
}
