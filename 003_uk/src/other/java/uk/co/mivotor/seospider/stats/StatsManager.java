/*
 * Owns one CategoryStats for each CrawlStorageType, all built with the same filter-key set and
 * execution mode, plus a depth-stats list built over them. create wires it to a tab view: commands
 * queued onto the JavaFX thread, a StatsObserver set on the tab state, a StatsCollector as the tab
 * callbacks, and a refresh each time the controller's active property turns false. createDefault
 * instead runs on the caller's thread, adds the default issue filter keys and refreshes at once.
 * refreshStats uses the spider mode to choose which categories to update.
 */
package uk.co.mivotor.seospider.stats;

import java.io.Closeable;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.results.issue.IssueFilterDefaults;
import uk.co.mivotor.utils.tabs.TabCallbacks;
import uk.co.mivotor.utils.tabs.TabPaneView;

public final class StatsManager implements Closeable {

    /* ********************************************************************************************** *
     * Fields
     * ********************************************************************************************** */

    private final ResultsManager spider;

    /**
     * Starts empty. createDefault adds the default keys after the CategoryStats are built and
     * before its first refresh.
     */
    final Set<SeoElementFilterKey> filterKeys = EnumSet.noneOf(SeoElementFilterKey.class);

    /**
     * Field initialisers run in textual order, so this collector is built before categoryStats
     * exists and before the constructor body assigns depthStatsList.
     */
    private final TabCallbacks collector = new StatsCollector(this);

    final Map<CrawlStorageType, CategoryStats> categoryStats = new EnumMap<>(CrawlStorageType.class);

    private final DepthStatsList depthStatsList;

    /* ********************************************************************************************** *
     * Public Static
     * ********************************************************************************************** */

    public static StatsManager create(ResultsManager results, TabStateHolder state, TabPaneView view) {

        var statsManager = new StatsManager(results, ExecutionMode.PLATFORM_RUN_LATER);

        state.setState(new StatsObserver(statsManager));

        view.setTabCallbacks(statsManager.collector);

        // Hidden tabs are moved to positions 0, 1, 2 and onward, in the order the view returns
        // them.
        var i = 0;
        for (var tab : view.getHiddenTabs()) {
            statsManager.collector.moveTab(tab, i++);
        }

        state.getController().activeProperty().addListener((v, ov, nv) -> {
            // Comparing against Boolean.FALSE means a null new value does not trigger a refresh.
            if (Boolean.FALSE.equals(nv)) {
                statsManager.refreshStats();
            }
        });

        return statsManager;
    }

    public static StatsManager createDefault(ResultsManager spider) {

        var statsManager = new StatsManager(spider, ExecutionMode.SAME_THREAD_AS_CALLER);

        statsManager.filterKeys.addAll(IssueFilterDefaults.keys());

        statsManager.refreshStats();

        return statsManager;
    }

    /* ********************************************************************************************** *
     * Public Methods
     * ********************************************************************************************** */

    public CategoryStats getStats(CrawlStorageType storageType) {
        return categoryStats.get(storageType);
    }

    public ObservableList<DepthStatsRow> getDepthStats() {
        return depthStatsList.getItems();
    }

    @Override
    public void close() {
        categoryStats.values().forEach(CategoryStats::close);
    }

    /* ********************************************************************************************** *
     * Implementation
     * ********************************************************************************************** */

    private StatsManager(ResultsManager spider, ExecutionMode executionMode) {
        this.spider = spider;
        // Every storage type gets an entry, so getStats returns a non-null value for any
        // CrawlStorageType.
        for (var storageType : CrawlStorageType.values()) {
            categoryStats.put(storageType, new CategoryStats(storageType, spider, filterKeys, executionMode));
        }
        // Built last because it receives this manager, whose categoryStats is filled by now.
        depthStatsList = new DepthStatsList(spider, this);
    }

    void refreshStats() {

        var mode = spider.getConfig().getMode();
        // In diff mode both diff categories are refreshed. Every other mode refreshes only CRAWL,
        // so the remaining storage types are never refreshed here.
        if (mode == SpiderMode.CRAWL_DIFF) {
            categoryStats.get(CrawlStorageType.DIFF_CURRENT).refresh();
            categoryStats.get(CrawlStorageType.DIFF_PREVIOUS).refresh();
        } else {
            categoryStats.get(CrawlStorageType.CRAWL).refresh();
        }
    }

}
