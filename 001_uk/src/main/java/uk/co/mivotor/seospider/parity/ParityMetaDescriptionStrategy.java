package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.MetaDescriptionParityOverview;

/**
 * Flags a change in meta description between a current page and its previous counterpart by adding
 * PARITY_META_DESCRIPTION to the changed and affected sets supplied by the caller. The comparison
 * runs only when meta description extraction was on in both crawls' configurations. Those
 * configurations are read from each record's owner rather than from the contentConfig argument,
 * which is not used.
 */
public final class ParityMetaDescriptionStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_META_DESCRIPTION;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.metadescription.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.meta_description")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new MetaDescriptionParityOverview(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        // If either crawl skipped extraction the descriptions are not comparable, so neither set
        // is touched and the pair counts as unchanged.
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // Objects.equals treats two null descriptions as equal and a null against a non-null
            // value as a change.
            if (!Objects.equals(current.getMetaDescription(), previous.getMetaDescription())) {
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        return spiderConfigState.getCrawlConfig().getExtractMetaDescription();
    }
}
