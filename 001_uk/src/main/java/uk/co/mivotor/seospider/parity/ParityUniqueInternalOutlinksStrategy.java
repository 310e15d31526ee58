package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.UniqueInternalOutlinksParityTab;

/**
 * Compares the count of unique internal outlinks for a current page and its paired previous page,
 * adding PARITY_UNIQUE_INTERNAL_OUTLINKS to both caller-supplied sets when they differ. Counts
 * come from each record's outbound link counts. The comparison is gated on internal link storage
 * in both crawls' configurations.
 */
public final class ParityUniqueInternalOutlinksStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_internal_outlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.unique_internal_outlinks")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new UniqueInternalOutlinksParityTab(context);
    }

    @Override
    public void compare(AbstractLink current, AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        // Each record's owner supplies its own configuration, so the contentConfig argument plays
        // no part in deciding whether to compare.
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // Equal counts mean no change even if the linked targets differ, while 7 against 8,
            // for example, adds the key.
            if (current.getOutboundLinkCounts().getNumUniqueInternalOutlinks() != previous.getOutboundLinkCounts().getNumUniqueInternalOutlinks()) {
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        // Shares this gate with the unique inlinks strategy.
        return spiderConfigState.getCrawlConfig().getStoreInternalLinks();
    }
}
