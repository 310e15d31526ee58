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
import uk.co.mivotor.seospider.tabs.UniqueExternalOutlinksParityTab;

/**
 * Compares the number of unique external outlinks recorded for a current page and its previous
 * counterpart, adding PARITY_UNIQUE_EXTERNAL_OUTLINKS to the changed and affected sets when the
 * counts differ. The comparison reads each record's outbound link counts. It is skipped unless
 * both crawls' configurations stored external links.
 */
public final class ParityUniqueExternalOutlinksStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_external_outlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.unique_external_outlinks")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new UniqueExternalOutlinksParityTab(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        // Each side is checked against its own owner's configuration, so a previous crawl that did
        // not store external links suppresses the comparison even if the current crawl did.
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // Only the count matters: replacing one external link with another leaves, for
            // example, 5 against 5, and no key is added.
            if (current.getOutboundLinkCounts().getNumUniqueExternalOutlinks() != previous.getOutboundLinkCounts().getNumUniqueExternalOutlinks()) {
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        // Gated on external link storage, unlike the internal outlink strategies that use
        // getStoreInternalLinks.
        return spiderConfigState.getCrawlConfig().getStoreExternalLinks();
    }
}
