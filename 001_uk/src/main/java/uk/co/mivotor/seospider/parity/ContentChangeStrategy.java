/*
 * Decides whether a URL's stored page content changed enough between the current and previous
 * crawl to be flagged under the content change parity filter. compare first requires both crawls'
 * own configs to pass isEnabled, then skips entries whose content hashes match. Otherwise
 * loadContentBytes reads each entry's stored HTML from its crawl's data store and fills a minhash
 * byte array, and the two arrays are scored for similarity. A score at or below the configured
 * threshold is written to the current crawl's store, and PARITY_CONTENT_CHANGE is added to both
 * sets.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.analysis2.NearDuplicateRunTask;
import uk.co.mivotor.seospider.analysis2.PopulateNearDuplicateHashCacheTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.tables.StringPair;
import uk.co.mivotor.seospider.tabs.ContentChangeParityFilter;

/**
 * Strategy implementation for content change parity filter.
 * Compares content similarity between the two crawls.
 */
public final class ContentChangeStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_CONTENT_CHANGE;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.content_change.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        // Uses the STORE placeholder template with the translated
        // configuration.spider.extraction.html label, whereas the count-based strategies here use
        // EXTRACT.
        return new PlaceholderMessage(PlaceholderTemplate.STORE,
                List.of(Messages.translate("configuration.spider.extraction.html")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new ContentChangeParityFilter(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // need to compare content, but only if both new and old crawl has enabled content storage config
        final boolean enabled = isEnabled(currentEntry.getOwner().getConfig())
                && isEnabled(previousEntry.getOwner().getConfig());

        // The gate reads each entry's owner config rather than the config parameter, which is used
        // later only for the threshold and the HTML element lists.
        if (!enabled) {
            return;
        }

        // Equal hashes end the comparison before any stored HTML is read from either data store.
        if (currentEntry.getContentHash().equals(previousEntry.getContentHash())) {
            // hashes are identical, we don't bother with minhash
            return;
        }

        final ByteArray currentContent = loadContentBytes(currentEntry, config);
        final ByteArray previousContent = loadContentBytes(previousEntry, config);
        // Both arrays are built with the element lists from the config parameter, though each uses
        // its own crawl's crawler mode.
        final int simscore = NearDuplicateRunTask.minHashSimilarity(
                currentContent.getByteArray(),
                previousContent.getByteArray());
        // A score counts as unchanged only when it is strictly greater than the threshold: with a
        // threshold of 90, a score of 91 returns here, while a score of 90 is stored and flagged.
        if (simscore > config.getCrawlDiffConfig().getContentChangeConfig().getSimilarityThreshold()) {
            // regard as same content, therefore not interesting on parity
            return;
        }
        // score is at or below the threshold, therefore register it
        ((DbStorage) currentEntry.getOwner().getStorage()).getDataStore().getLocalOperations().updateSimilarityMatchPercentage(currentEntry.getUrl(), simscore);
        // finally register parity flag
        parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
        parityFiltersToCheck.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        final boolean storeHtml = config.getCrawlConfig().getStoreOriginalHtml();
        final boolean storeText = config.getCrawlConfig().getStoreRenderedHtml();
        final boolean languagetool = config.getLanguageToolConfig().isAnyCheckEnabled();
        final boolean storeDuplicate = config.getDuplicateConfig().isNearDuplicateChecking();
        // Any one of the four settings is enough; for example, a crawl that stores neither
        // original nor rendered HTML but has near-duplicate checking on still passes.
        return (storeHtml || storeText || languagetool || storeDuplicate);
    }

    // hashes the entry's stored content, using the second value unless it is blank
    private static ByteArray loadContentBytes(final AbstractLink l,
                                              final SpiderConfigPersistableState state) {
        final StringPair pair = ((DbStorage) l.getOwner().getStorage()).getDataStore().getLocalOperations().selectHtml(l.getUrl());
        final String key = pair.getSecond().isBlank() ? pair.getFirst() : pair.getSecond();
        ByteArray res = new ByteArray();
        // populateHashCache fills res in place rather than returning a value; the crawler mode
        // comes from the entry's own crawl, while the element lists come from the comparison
        // config.
        PopulateNearDuplicateHashCacheTask.populateHashCache(l, key, res,
                l.getOwner().getConfig().getCrawlConfig().getCrawlerMode(),
                state.getCrawlDiffConfig().getContentChangeConfig().getHtmlElementListsConfig(),
                true, true);
        return res;
    }
}
