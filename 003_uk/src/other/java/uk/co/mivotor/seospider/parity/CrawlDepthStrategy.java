/*
 * Flags URLs whose crawl depth differs between the previous crawl and the current one. No crawl
 * setting is needed, so isApplicable accepts every config and addDifferences ignores its config
 * argument. When the two depths differ, it adds PARITY_CRAWL_DEPTH to both the available set and
 * the differences set; otherwise it leaves them untouched.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.CrawlDepthParityDisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;

public final class CrawlDepthStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getKey() {
        return SeoElementFilterKey.PARITY_CRAWL_DEPTH;
    }

    @Override
    public String getTooltip() {
        return Messages.get("crawldiff.parity_strategy.crawldepth.tooltip");
    }

    @Override
    public PlaceholderMessage getFilter() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.get("tab.parity.filter.crawl_depth")));
    }

    @Override
    public DisplayStrategy createDisplayStrategy(CrawlStateProvider crawlStateProvider, SeoElementFilterKey filter) {
        return new CrawlDepthParityDisplayStrategy(crawlStateProvider, filter);
    }

    @Override
    public void addDifferences(AbstractCacheableData previousCrawlUrl, AbstractCacheableData crawlUrl,
                               Set<SeoElementFilterKey> differences, Set<SeoElementFilterKey> availableElements,
                               SpiderConfigPersistableState config) {
        // Any difference counts, in either direction and of any size, so depth 2 then 3 and depth
        // 3 then 1 both add the key.
        if (previousCrawlUrl.getCrawlDepth() != crawlUrl.getCrawlDepth()) {
            availableElements.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
            differences.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
        }
    }

    /**
     * Returns true for every config, so settings can never switch this comparison off.
     */
    @Override
    public boolean isApplicable(SpiderConfigPersistableState config) {
        return true;
    }

}
