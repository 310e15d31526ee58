/*
 * Flags a URL whose word count differs between the current and previous crawl. compare requires
 * both crawls' own configs to extract word counts, then compares the two entries' word counts with
 * !=. It adds PARITY_WORD_COUNT to both sets when they differ. isEnabled checks that extraction
 * setting for one config.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.WordCountParityTab;

/**
 * Strategy implementation for word count parity filter.
 */
public final class WordCountStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_WORD_COUNT;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.wordcount.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.translate("tab.parity.filter.word_count")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new WordCountParityTab(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // Any difference counts, however small: 500 words against 499 flags the URL, since no
        // threshold is applied here as it is in the content change strategy.
        if (currentEntry.getOwner().getConfig().getCrawlConfig().getExtractWordCount()
                && previousEntry.getOwner().getConfig().getCrawlConfig().getExtractWordCount()
                && currentEntry.getWordCount() != previousEntry.getWordCount()) {
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_WORD_COUNT);
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_WORD_COUNT);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // compare uses neither this method nor its config argument; it checks each crawl's owner
        // config itself.
        return config.getCrawlConfig().getExtractWordCount();
    }
}
