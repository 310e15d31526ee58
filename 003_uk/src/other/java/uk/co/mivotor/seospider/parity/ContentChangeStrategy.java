/*
 * Flags a URL whose main content changed noticeably between two crawls. addDifferences first
 * requires that each crawl's own saved config passes isApplicable and that the two stored content
 * hashes differ. Only then does it load both pages' HTML from the database content store, hash
 * each with loadContent and compute a similarity percentage. The config argument supplies the
 * threshold and the hash settings. A similarity that qualifies is written back to the previous
 * crawl's content store.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.ContentChangeParityDisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.DuplicateContentElement;
import seo.spider.seoelements.NearDuplicateHashPopulator;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;

public final class ContentChangeStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getKey() {
        return SeoElementFilterKey.PARITY_CONTENT_CHANGE;
    }

    @Override
    public String getTooltip() {
        return Messages.get("crawldiff.parity_strategy.content_change.tooltip");
    }

    @Override
    public PlaceholderMessage getFilter() {
        // Builds the placeholder from the STORE template and the HTML extraction setting label,
        // which matches the stored HTML that addDifferences reads.
        return new PlaceholderMessage(PlaceholderTemplate.STORE, List.of(Messages.get("configuration.spider.extraction.html")));
    }

    @Override
    public DisplayStrategy createDisplayStrategy(CrawlStateProvider crawlStateProvider, SeoElementFilterKey filter) {
        return new ContentChangeParityDisplayStrategy(crawlStateProvider, filter);
    }

    @Override
    public void addDifferences(AbstractCacheableData previousCrawlUrl, AbstractCacheableData crawlUrl,
                               Set<SeoElementFilterKey> differences, Set<SeoElementFilterKey> availableElements,
                               SpiderConfigPersistableState config) {
        // Each crawl is checked against its own saved config, not the config argument, so a change
        // can be reported only when both crawls ran with a setting that isApplicable accepts.
        var applicable = isApplicable(previousCrawlUrl.getContext().getConfig()) && isApplicable(crawlUrl.getContext().getConfig());
        // Equal content hashes skip the two database loads and the similarity computation
        // entirely.
        if (applicable && !previousCrawlUrl.getContentHash().equals(crawlUrl.getContentHash())) {
            var previousValue = loadContent(previousCrawlUrl, config);
            var currentValue = loadContent(crawlUrl, config);
            var similarity = DuplicateContentElement.computeSimilarityPercent(previousValue.getArray(), currentValue.getArray());
            // Only a similarity at or below the configured threshold counts as a content change
            if (similarity <= config.getCrawlDiffConfig().getContentChangeConfig().getSimilarityThreshold()) {
                // The cast needs the previous crawl to use DatabaseCrawlStorage, or it throws
                // ClassCastException. The similarity is stored under the previous crawl's URL id.
                // With a threshold of 90, a similarity of 85 is saved and flagged, while 95 is
                // neither.
                var buffResult = ((DatabaseCrawlStorage)previousCrawlUrl.getContext().getStorage()).getDataStore().getContentStore();
                buffResult.setSimilarity(previousCrawlUrl.getId(), similarity);
                // The key is added to both sets only when a change is found.
                availableElements.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
                differences.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
            }
        }
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config) {
        // Any one of these four settings is enough; with all four off, no content comparison
        // happens.
        var brokenLinksDetection = config.getCrawlConfig().isBrokenLinksDetectionEnabled();
        var relativeLinksDetection = config.getCrawlConfig().isRelativeLinksDetectionEnabled();
        var spellCheck = config.getLanguageToolConfig().isSpellCheckEnabled();
        var duplicatePageDetection = config.getDuplicateConfig().isDuplicatePageDetectionEnabled();
        return brokenLinksDetection ||
                relativeLinksDetection ||
                spellCheck ||
                duplicatePageDetection;
    }

    /**
     * Reads the stored HTML for the URL id and writes its near-duplicate hash into a fresh
     * ByteArray. The content area comes from that crawl's own config, while the hash settings come
     * from the shared comparison config, so both pages are hashed with the same settings.
     */
    private static ByteArray loadContent(AbstractCacheableData crawlUrl, SpiderConfigPersistableState config) {
        var buffResult = ((DatabaseCrawlStorage)crawlUrl.getContext().getStorage()).getDataStore().getContentStore().getContent(crawlUrl.getId());
        // Falls back to the plain HTML when no rendered HTML was stored
        var supplier = buffResult.getRenderedHtml().isBlank() ? buffResult.getHtml() : buffResult.getRenderedHtml();
        var value = new ByteArray();
        NearDuplicateHashPopulator.writeHash(crawlUrl, supplier, value,
                crawlUrl.getContext().getConfig().getCrawlConfig().getContentArea(),
                config.getCrawlDiffConfig().getContentChangeConfig().getHashSettings(), true);
        return value;
    }

}
