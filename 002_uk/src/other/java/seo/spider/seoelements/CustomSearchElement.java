/*
 * Sorts crawled pages into filters built from the custom search config. Filter 0 is a fixed All
 * filter, and each later filter stands for one configured search, in config order. The filter list
 * is rebuilt only when the live config differs from the copy held in searchConfig. Leading filters
 * whose searches still match are kept, and the rest are recreated. For a qualifying page,
 * collectCustomSearchIssues passes the All view, plus the view of each search with a positive
 * match count, to an action the caller supplies. The two per-page overrides differ only in that
 * action.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.ElementResults;
import seo.spider.results.CrawlContext;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class CustomSearchElement extends AbstractSeoElement {

    public static final String CUSTOM_SEARCH_NAME = SeoElementTab.CUSTOM_SEARCH.id1986286646();
    private static SeoElementFilterKey ALL_FILTER = SeoElementFilterKey.CUSTOM_FILTER_ALL;
    /**
     * Config that the current filter list was built from. id575491747 compares the live config
     * against it to decide whether a rebuild is needed, then replaces it.
     */
    private SpiderCustomSearchConfig searchConfig = new SpiderCustomSearchConfig();

    // Custom Search filters are dynamic depending on config, and so is initialized in the constructor with a default config,
    // but then will be updated when the configuration changes

    public CustomSearchElement(CrawlContext resultsProvider) {
        super(resultsProvider, SeoElementTab.CUSTOM_SEARCH,
                Collections.singleton(ALL_FILTER), Collections.emptySet());

        // Initialize filters with default empty config
        getLocalizedName(ALL_FILTER, (filterKey, sensible) ->
                new seo.spider.c.id1434253325(id142006137_2, filterKey, sensible, CUSTOM_SEARCH_NAME));
    }

    @Override
    public void id499292051() {
        super.id499292051();
        // Clearing the held config and trimming to one filter go together, so the held config and
        // the filter list stay in step: an empty config and only All.
        searchConfig = new SpiderCustomSearchConfig();
        // Custom Search filters are dynamic based on the configuration, so reset them
        trimFilters(1);
    }

    @Override
    public ChartConfig id185793919() {
        return ChartConfig.bar();
    }

    @Override
    public ChartConfig id406866189() {
        return ChartConfig.diffBar();
    }

    @Override
    public List<SeoElementFilterKey> getLocalizedName(SeoElementFilterKey filterKey) {
        return id995128248();
    }

    @Override
    public boolean getLocalizedName(ApiManager apiEntry) {
        return id945878610().id142006137().id1575041401().id185793919() > 0;
    }

    public static boolean id185793919(AbstractLink dataItem) {
        // A page qualifies only if all three checks pass: the first flag, the DataChecks value
        // being exactly 2, and either the XML-content check or the other ResponseChecks test.
        return dataItem.id1970062486() && uk.co.mivotor.seospider.data.DataChecks.id1986286646(dataItem) == 2
                && (ResponseChecks.isXmlContent(dataItem) || ResponseChecks.id142006137(dataItem));
    }

    @Override
    public boolean getLocalizedName(AbstractLink dataItem) {
        return id185793919(dataItem);
    }

    @Override
    public void getLocalizedName(AbstractLink dataItem, ElementResults descendantElementResults) {
        collectCustomSearchIssues(dataItem, d -> d.addToSegments(dataItem));
    }

    @Override
    public void getDevName(AbstractLink dataItem) {
        collectCustomSearchIssues(dataItem, d -> d.id406866189(dataItem));
    }

    @Override
    public void id575491747() {
        // Custom Search filters are dynamic based on the configuration
        if (!id142006137_2.id142006137().id1575041401().id1986286646(searchConfig)) {
            int matchCount = 0;
            Iterator<CustomSearchInfo> thisIter = searchConfig.iterator();
            Iterator<CustomSearchInfo> newIer = id142006137_2.id142006137().id1575041401().iterator();
            // match the old config filters up with the new config filters
            while (thisIter.hasNext() && newIer.hasNext()
                    && thisIter.next().id1986286646(newIer.next())) {
                matchCount++;
            }

            // Remove the filters that no longer match the config
            trimFilters(matchCount + 1);

            // Replace with the newly defined filters as per the new config
            List<SeoElementFilterKey> filterKeys = id995128248();

            // The loop starts just past the kept filters. Search i-1 pairs with key i because key
            // 0 is All. With three keys and matchCount 1, only i = 2 runs, pairing key 2 with
            // search X.
            List<SeoElementFilterKey> configKeys = SeoElementTab.id142006137(id142006137_2.id142006137());
            for (int i = matchCount + 1; i < configKeys.size(); i++) {
                CustomSearchInfo searchInfo = id142006137_2.id142006137().id1575041401().id1986286646(i - 1);
                SeoElementFilterKey filterKey = configKeys.get(i);
                filterKeys.add(filterKey);
                // Copied into an effectively final local so the lambda can capture it.
                final int index = i;
                getLocalizedName(filterKey, (f, sensible) ->
                        new seo.spider.c.id284993349(id142006137_2, f, index, searchInfo.id185793919()));
            }
            // Stores the list back once the new keys have been appended.
            getLocalizedName(filterKeys);
        }
        super.id575491747();
        // Records the config the filters now reflect, for the comparison on the next call.
        this.searchConfig = new SpiderCustomSearchConfig(id142006137_2.id142006137().id1575041401());
    }

    @Override
    public String getDevName(SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.i18n.Messages.translate("tab.custom_search.description");
    }

    private void collectCustomSearchIssues(AbstractLink dataItem, Consumer<UrlListView> method) {
        // A page that fails the check reaches no view, not even All.
        if (getLocalizedName(dataItem)) {
            method.accept(id185793919(ALL_FILTER));
            SpiderCustomSearchConfig searchConfig = id142006137_2.id142006137().id1575041401();
            List<SeoElementFilterKey> filters = id995128248();

            // Match counts come from a map keyed by search index, and a missing entry counts as 0.
            // Search i maps to filter i + 1 because filter 0 is All.
            for (int i = 0; i < searchConfig.id185793919(); i++) {
                int matchCount = dataItem.id1546695552().getOrDefault(i, 0);
                if (matchCount > 0) {
                    method.accept(id185793919(filters.get(i + 1)));
                }
            }
        }
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return ALL_FILTER;
    }

    /**
     * Keeps the first matchCount keys in order. Each later key is passed to id406866189 and then
     * removed through the iterator, which avoids a concurrent modification error. trimFilters(1)
     * leaves only All, and a count at or above the list size removes nothing.
     */
    private void trimFilters(int matchCount) {
        List<SeoElementFilterKey> filtersToKeep = id995128248();
        Iterator<SeoElementFilterKey> iter = filtersToKeep.iterator();

        int i = 0;
        while (iter.hasNext()) {
            SeoElementFilterKey key = iter.next();
            if (i++ >= matchCount) {
                id406866189(key);
                iter.remove();
            }
        }

        // Store the trimmed filter list
        getLocalizedName(filtersToKeep);
    }
}
