/*
 * Makes configuration read-only when the context's presets report enabled. It extends
 * BaseConfigEntry, which also requires a component label, taken from a message key separate from
 * getLabel's.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.readonly.BaseConfigEntry;

public final class CrawlStartedCondition extends BaseConfigEntry {

    private final CrawlConfigContext cc;

    public CrawlStartedCondition(CrawlConfigContext crawlConfig) {
        this.cc = crawlConfig;
    }

    @Override
    public boolean isMet() {
        return cc.getPresets().isEnabled();
    }

    @Override
    public String getLabel() {
        return Messages.translate("configuration.readonly.crawl_started");
    }

    @Override
    protected String getComponentLabel() {
        return Messages.translate("configuration.readonly.component.crawl_started");
    }
}
