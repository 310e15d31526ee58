/*
 * Makes configuration read-only once the crawl presets report CRAWL_COMPLETE. It also supplies an
 * action that pairs the same translated message with a clear-crawl link from the same context.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import seo.spider.ui.CrawlStatus;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class CrawlCompletedCondition implements ConfigEntry {

    private CrawlConfigContext config;

    public CrawlCompletedCondition(CrawlConfigContext config) {
        this.config = config;
    }

    @Override
    public boolean isMet() {
        return config.getPresets().getStatus() == CrawlStatus.CRAWL_COMPLETE;
    }

    @Override
    public String getLabel() {
        return Messages.translate("configuration.readonly.crawl_completed");
    }

    @Override
    public ReadOnlyStatus createAction() {
        // The action reuses the label's message key, passes false as its flag and attaches the
        // ClearCrawlLinkFactory link, just as PausedCondition does.
        return new ReadOnlyStatus(
            Messages.translate("configuration.readonly.crawl_completed"),
            false,
            ClearCrawlLinkFactory.create(config)
        );
    }
}
