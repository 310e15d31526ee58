/*
 * Makes configuration read-only when the crawl presets report PAUSED. Like the completed
 * condition, it offers an action with the same message and a clear-crawl link from the shared
 * factory.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import seo.spider.ui.CrawlStatus;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class PausedCondition implements ConfigEntry {

    private CrawlConfigContext config;

    public PausedCondition(CrawlConfigContext config) {
        this.config = config;
    }

    @Override
    public boolean isMet() {
        return config.getPresets().getStatus() == CrawlStatus.PAUSED;
    }

    @Override
    public String getLabel() {
        return Messages.translate("configuration.readonly.crawl_paused");
    }

    @Override
    public ReadOnlyStatus createAction() {
        // The false flag and the link match CrawlCompletedCondition's action; only the message key
        // differs.
        return new ReadOnlyStatus(
            Messages.translate("configuration.readonly.crawl_paused"),
            false,
            ClearCrawlLinkFactory.create(config)
        );
    }
}
