/*
 * Makes configuration read-only while the spider mode is CRAWL_DIFF. It reads the mode from the
 * context's persistable state on each check, not from the presets that the status-based conditions
 * use.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.ConfigEntry;

public final class CrawlDiffCondition implements ConfigEntry {

    private CrawlConfigContext config;

    public CrawlDiffCondition(CrawlConfigContext config) {
        this.config = config;
    }

    @Override
    public boolean isMet() {
        return config.getPersistableState().getSpiderMode() == SpiderMode.CRAWL_DIFF;
    }

    @Override
    public String getLabel() {
        return Messages.translate("configuration.readonly.crawldiff");
    }
}
