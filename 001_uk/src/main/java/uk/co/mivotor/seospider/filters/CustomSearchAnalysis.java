/*
 * Maintains the custom search tab: one fixed all-results filter key plus one dynamically
 * registered filter per configured custom search, kept in step with the crawler's configuration.
 * refreshAllInstances compares a cached snapshot of the search config with the live one. It keeps
 * the filters for the unchanged leading searches, drops the rest, registers fresh filters for the
 * remainder and then caches a new snapshot. applyKeys adds a link to, or removes it from, the all
 * list and each search list whose heading count for that link is above zero.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.tabs.CustomSearchAllTab;
import uk.co.mivotor.seospider.tabs.CustomSearchFilter;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Custom search tab whose filters are created dynamically from the configured custom searches.
 */
public final class CustomSearchAnalysis extends AbstractSeoElement {

    public static final String LOCALIZED_NAME =
            SeoElementTab.CUSTOM_SEARCH.getLocalizedName();

    /**
     * Registered first in the constructor, so it sits at index 0 of the filter keys; this is why
     * search i maps to key index i + 1.
     */
    private static SeoElementFilterKey FILTER_KEY = SeoElementFilterKey.CUSTOM_FILTER_ALL;
    /**
     * Snapshot of the searches the registered filters were built for; refreshAllInstances compares
     * it with the live config and replaces it with a copy afterwards.
     */
    private SpiderCustomSearchConfig customSearchConfig;

    public CustomSearchAnalysis(final CrawlContext context) {
        super(context,
              SeoElementTab.CUSTOM_SEARCH,
              Collections.singleton(FILTER_KEY),
              Collections.emptySet());
        this.customSearchConfig = new SpiderCustomSearchConfig();
        registerKey(FILTER_KEY, CustomSearchAllTab::new);
    }


    @Override
    public final void reload() {
        super.reload();
        this.customSearchConfig = new SpiderCustomSearchConfig();
        // Trimming from index 1 unregisters every per-search filter and keeps only FILTER_KEY at
        // index 0.
        trimSearches(1);
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }


    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }


    @Override
    public final List<SeoElementFilterKey> withoutDefaultKey(final SeoElementFilterKey key) {
        // Ignores the given key and returns the full key list, default key included.
        return getFilterKeys();
    }


    @Override
    public final boolean accepts(final AbstractLink link) {
        return isRelevant(link);
    }


    @Override
    public final void onLinkResults(final AbstractLink link, final ElementResults frozen) {
        applyKeys(link, p -> p.addToSegments(link));
    }


    @Override
    public final void storeIfAccepted(final AbstractLink link) {
        applyKeys(link, p -> p.removeMatching(link));
    }


    @Override
    public final void refreshAllInstances() {
        if (!crawler.getConfigState()
                    .getCustomSearchConfig()
                    .sameSearches(customSearchConfig)) {
            // Try to determine which custom searches have been added & added corresponding filters
            // before dropping later searches.
            var startingIndex = 0;
            { // Count the leading searches that are unchanged
                // Counts matching searches from the front until the first difference;
                // equalsIgnoringName means a rename alone is not treated as a change.
                final var iter = customSearchConfig.iterator();
                final var newConfigIter = crawler.getConfigState()
                                                 .getCustomSearchConfig()
                                                 .iterator();

                // Both next calls run only when both iterators have elements. Example: cached A,
                // B, C and live A, B, D stop at the third pair, giving startingIndex 2.
                while (iter.hasNext() && newConfigIter.hasNext() && iter.next()
                                                                        .equalsIgnoringName(
                                                                                newConfigIter.next())) {
                    startingIndex++;
                }
            }

            // Drop later or changed searches
            trimSearches(++startingIndex);

            // Register a filter for each new or changed search
            final var keys = getFilterKeys();
            final var tabNames =
                    SeoElementTab.getCustomSearchKeys(crawler.getConfigState());

            // startingIndex was incremented to skip FILTER_KEY, so with two unchanged searches the
            // loop starts at key index 3 and reads search i - 1 = 2, the first changed one;
            // tabNames is indexed like the filter keys.
            for (var i = startingIndex; i < tabNames.size(); ++i) {
                // Effectively final copy of i for the lambda; the filter receives the key index,
                // not the search index.
                final var ii = i;

                final var search =
                        crawler.getConfigState().getCustomSearchConfig().getSearch(i - 1);
                final var key = tabNames.get(i);
                keys.add(key);
                registerKey(key, t -> new CustomSearchFilter(t, ii, search.getMode()));
            }
            setFilterKeys(keys);
        }
        // The snapshot is taken after the parent refresh, so the next call compares against
        // exactly the searches registered here.
        super.refreshAllInstances();
        customSearchConfig =
                new SpiderCustomSearchConfig(crawler.getConfigState().getCustomSearchConfig());
    }


    @Override
    public final String getKeyTitle(final SeoElementFilterKey filterKey) {
        return Messages.translate("tab.custom_search.description");
    }


    @Override
    public final boolean acceptsApi(final ApiManager apiManager) {
        // True only when at least one custom search is configured.
        return getCrawler().getConfigState().getCustomSearchConfig().getSearchCount() > 0;
    }


    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return FILTER_KEY;
    }


    public static boolean isRelevant(final AbstractLink link) {
        // Requires an HTML page in the 2xx status class whose content passes either ResponseChecks
        // test; the casts assume a PageRecord.
        return link.isHtmlPage() && DataChecks.statusClass((PageRecord) link) == 2
               && (ResponseChecks.isXmlContent((PageRecord) link) || ResponseChecks.isXmlContent2(
                (PageRecord) link));
    }


    /** Take a given URL and add it to any keys where it has a count > 0 */
    private void applyKeys(final AbstractLink link,
                           final Consumer<UrlListView> adder) {

        if (accepts(link)) {

            adder.accept(getCurrentList(FILTER_KEY));

            // If there are custom search results, add to them
            final var configCopy = crawler.getConfigState().getCustomSearchConfig();
            final var keys = getFilterKeys();
            for (int i = 0; i < configCopy.getSearchCount(); ++i) {
                // Heading counts are keyed by search index; a missing entry counts as 0, which
                // keeps the link out of that search's list.
                final var count = link.getHeadingCounts().getOrDefault(i, 0);
                if (count > 0) {
                    // Search i's filter is at key index i + 1 because FILTER_KEY holds index 0, so
                    // a hit for search 0 goes to keys.get(1).
                    adder.accept(getCurrentList(keys.get(i + 1)));
                }
            }
        }
    }


    /**
     * Unregisters and removes every key at 0-based position fromIndex or later, keeping the first
     * fromIndex keys; fromIndex 1 leaves only FILTER_KEY. The shortened list is then stored back
     * with setFilterKeys.
     */
    private void trimSearches(final int fromIndex) {
        // Drop later or changed searches
        final var keys = getFilterKeys();
        final var iter = keys.iterator();
        var counter = 0;
        while (iter.hasNext()) {
            final var key = iter.next();
            if (counter++ >= fromIndex) {
                unregisterKey(key);
                iter.remove();
            }
        }
        setFilterKeys(keys);
    }
}
