package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.StructuredDataUniqueTypesParityCheck;

/**
 * Detects whether the set of structured data types on a page changed between crawls by comparing a
 * types hash from each side's raw structured data. On a difference it adds
 * PARITY_STRUCTURED_DATA_UNIQUE_TYPES to both caller sets. It runs only when each crawl's own
 * configuration enabled at least one of JSON-LD, Microdata or RDFa extraction.
 */
public final class ParityStructuredDataUniqueTypesStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.structure_data_unique_types.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.structured_data.title")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new StructuredDataUniqueTypesParityCheck(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // A page without structured data contributes 0, so a missing block on one side and a
            // present block whose types hash is 0 on the other compare as equal.
            int currentSdHash = 0;
            final Optional<RawStructuredData> currentData = current.getStructuredData();
            if (currentData.isPresent()) {
                currentSdHash = currentData.get().getTypesHash();
            }
            int previousSdHash = 0;
            final Optional<RawStructuredData> previousData = previous.getStructuredData();
            if (previousData.isPresent()) {
                previousSdHash = previousData.get().getTypesHash();
            }

            // Only the hashes are compared, not the types themselves; for example, 0 on the
            // previous side and any non-zero hash on the current side marks the page as changed.
            if (currentSdHash != previousSdHash) {
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }

        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        // Any one of the three formats is enough to enable the comparison.
        return spiderConfigState.getSpiderStructuredDataConfig().isExtractJsonLd()
                || spiderConfigState.getSpiderStructuredDataConfig().isExtractMicrodata()
                || spiderConfigState.getSpiderStructuredDataConfig().isExtractRdfa();
    }
}
