package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.UniqueInlinksParityTab;

/**
 * Flags a change in the number of unique inlinks a page received between two crawls, adding
 * PARITY_UNIQUE_INLINKS to both caller sets when the counts differ. Unlike the outlink strategies,
 * it does not read the count from the record; it looks it up by URL in each owner's result store.
 * The check is gated on internal link storage being enabled in both crawls.
 */
public final class ParityUniqueInlinksStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_INLINKS;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_inlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.unique_inlinks")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new UniqueInlinksParityTab(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        // Both configurations must have stored internal links; otherwise the pair is skipped and
        // neither set changes.
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // The count comes from each owner's getResultStore().getCounts(url) entry; that lookup must
            // return non null for both URLs or this line throws.
            if (current.getOwner().getResultStore().getCounts(current.getUrl()).getUniqueHyperLinks() != previous.getOwner().getResultStore().getCounts(previous.getUrl()).getUniqueHyperLinks()) {
                // For example, 12 unique inlinks previously and 9 now adds the key to both sets;
                // because the targets are sets, a key already present is not duplicated.
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        return spiderConfigState.getCrawlConfig().getStoreInternalLinks();
    }
}
