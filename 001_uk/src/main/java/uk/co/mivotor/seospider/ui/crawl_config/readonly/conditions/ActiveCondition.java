/*
 * Reports whether the crawl status in a ResultsState is ACTIVE and gives a translated label for
 * that read-only reason.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import seo.spider.ui.CrawlStatus;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.ConfigEntry;

public final class ActiveCondition implements ConfigEntry {

    private ResultsState state;

    public ActiveCondition(ResultsState state) {
        this.state = state;
    }

    @Override
    public boolean isMet() {
        // The status is read again on every call and never cached here.
        return state.getStatus() == CrawlStatus.ACTIVE;
    }

    @Override
    public String getLabel() {
        return Messages.translate("configuration.readonly.active");
    }
}
