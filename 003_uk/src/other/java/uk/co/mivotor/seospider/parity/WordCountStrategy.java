/*
 * Flags URLs whose word count changed between two crawls, provided word counting was enabled.
 * addDifferences checks the word-count setting in each crawl's own saved config, then compares the
 * two counts exactly. On a mismatch it adds PARITY_WORD_COUNT to both passed sets. isApplicable
 * instead checks only the config it is given.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.WordCountParityDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;

public final class WordCountStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getKey() {
        return SeoElementFilterKey.PARITY_WORD_COUNT;
    }

    @Override
    public String getTooltip() {
        return Messages.get("crawldiff.parity_strategy.wordcount.tooltip");
    }

    @Override
    public PlaceholderMessage getFilter() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.get("tab.parity.filter.word_count")));
    }

    @Override
    public DisplayStrategy createDisplayStrategy(CrawlStateProvider crawlStateProvider, SeoElementFilterKey filter) {
        return new WordCountParityDisplayStrategy(crawlStateProvider, filter);
    }

    @Override
    public void addDifferences(AbstractCacheableData previousCrawlUrl, AbstractCacheableData crawlUrl,
                               Set<SeoElementFilterKey> differences, Set<SeoElementFilterKey> availableElements,
                               SpiderConfigPersistableState config) {
        // Both crawls must have had word counting on, so the two counts are compared only when
        // each crawl counted words; if either had it off, nothing is added.
        var applicable = previousCrawlUrl.getContext().getConfig().getCrawlConfig().isWordCountEnabled() &&
                crawlUrl.getContext().getConfig().getCrawlConfig().isWordCountEnabled();
        // There is no tolerance: 500 then 501 words is flagged, while 500 then 500 leaves both
        // sets unchanged.
        if (applicable && previousCrawlUrl.getWordCount() != crawlUrl.getWordCount()) {
            availableElements.add(SeoElementFilterKey.PARITY_WORD_COUNT);
            differences.add(SeoElementFilterKey.PARITY_WORD_COUNT);
        }
    }

    /**
     * Unlike addDifferences, this reads only the given config, not each crawl's own saved config.
     */
    @Override
    public boolean isApplicable(SpiderConfigPersistableState config) {
        return config.getCrawlConfig().isWordCountEnabled();
    }

}
