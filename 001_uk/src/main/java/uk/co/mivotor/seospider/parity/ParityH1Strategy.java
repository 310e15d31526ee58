package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import com.google.common.base.Objects;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.H1ParityTab;

/**
 * Compares the first H1 of a page in the current crawl with the first H1 of its paired page in the
 * previous crawl. When they differ, it records the PARITY_H1 key in both caller-supplied sets. The
 * tab configuration and checker expose that result for display. isEnabled always returns true and
 * compare does not consult it, so no crawl setting turns this comparison off.
 */
public final class ParityH1Strategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_H1;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.h1.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.h1")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new H1ParityTab(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        // A page with no H1 compares as the empty string, so one side without an H1 and the other
        // with an empty first H1 count as equal; Guava's Objects.equal below also treats two null
        // contents as equal.
        String currentVal = "";
        if (!current.getH1s().isEmpty()) {
            currentVal = current.getH1s().get(0).getContent();
        }
        String previousVal = "";
        if (!previous.getH1s().isEmpty()) {
            previousVal = previous.getH1s().get(0).getContent();
        }

        if (!Objects.equal(currentVal, previousVal)) {
            affectedKeys.add(getFilterKey());
            changedKeys.add(getFilterKey());
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        return true;
    }
}
