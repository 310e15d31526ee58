/*
 * Keeps one FilterResultsModel for each DiffType and builds FilterSummary rows from the crawl
 * results. All the models are built with the same filterKeys set instance. create wires the
 * manager to the UI: it binds a FilterUiListener to the results state and registers a tab listener
 * that is also run on each tab already present. It resets counts whenever analysis is turned off,
 * and its models use Platform.runLater. createSynchronous runs model work on the caller's thread,
 * fills filterKeys with every issue key and resets counts at once. buildCurrentRows and
 * buildDiffRows read counts for one tab straight from CrawlSessionResults, without going through
 * the models.
 */
package uk.co.mivotor.seospider.dispatch;

import java.io.Closeable;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;

/**
 * Holds one results model per diff type and builds the filter summary rows from the crawl results.
 */
public final class LimitsManager implements Closeable {
    /**
     * Source of sessions, spider config and per-tab filter results for every method here.
     */
    private final CrawlSessionResults spider;
    /**
     * Filter keys shared with every results model.
     */
    final Set<SeoElementFilterKey> filterKeys = EnumSet.noneOf(SeoElementFilterKey.class);

    /**
     * The same instance is registered with the tab pane and called directly for existing tabs in
     * create.
     */
    private final TabManagerListener updateListener = new SeoElementFilterListener(this);
    /**
     * Filled for every DiffType in the constructor, so limitsFor and resetCounts get a model for
     * any non-null DiffType.
     */
    final Map<DiffType, FilterResultsModel> limitsByResult = new EnumMap<>(DiffType.class);
    private final RowSource rowSource;

    /**
     * Models are created before RowSource, and RowSource is handed this manager while the
     * constructor is still running.
     */
    private LimitsManager(CrawlSessionResults spider, ThreadPolicy runLocation) {
        this.spider = spider;
        for (DiffType ct : DiffType.values()) {
            limitsByResult.put(ct, new FilterResultsModel(ct, spider, filterKeys, runLocation));
        }
        rowSource = new RowSource(spider, this);
    }

    public static LimitsManager create(CrawlSessionResults spider,
            ResultsState resultsState,
            CustomisableTabPane seoElementTabNodes) {

        LimitsManager limits = new LimitsManager(spider, ThreadPolicy.PLATFORM_RUN_LATER);
        resultsState.bind(new FilterUiListener(limits));
        seoElementTabNodes.addTabPaneListener(limits.updateListener);
        // Tabs already in the pane are passed to onTabShown by hand, so they are handled the same
        // way as tabs shown later.
        for (var tab : seoElementTabNodes.getAllTabs()) {
            limits.updateListener.onTabShown(tab);
        }

        resultsState.analysisFlags().enabledProperty().addListener((obs, oldVal, newVal) -> {
            // Boolean.FALSE.equals treats a null new value like true: only an explicit false
            // triggers the reset.
            if (Boolean.FALSE.equals(newVal)) {
                limits.resetCounts();
            }
        });

        return limits;
    }

    public static LimitsManager createSynchronous(CrawlSessionResults spider) {
        LimitsManager man = new LimitsManager(spider, ThreadPolicy.SAME_THREAD_AS_CALLER);
        // Keys are added before resetCounts, so the reset runs with the full key set.
        man.filterKeys.addAll(IssueDefinitions.getAllKeys());
        man.resetCounts();
        return man;
    }

    public final FilterResultsModel limitsFor(DiffType diffType) {
        return limitsByResult.get(diffType);
    }

    public final ObservableList<FilterSummary> getRows() {
        return rowSource.getRows();
    }

    /**
     * Each key from IssueDefinitions gives one row, in the order getAllKeys returns them. The
     * Issue is built with the CRAWL session config, and its occurrences are the size of the
     * CURRENT filter result. The previous issue is null and the four diff counts are 0. Example: 3
     * URLs under a key on this tab give occurrences 3 with added, new, removed and missing all 0.
     */
    public final List<FilterSummary> buildCurrentRows(int tab) {
        SpiderConfigPersistableState config = spider.getSession(DiffType.CRAWL).getConfig();
        return IssueDefinitions.getAllKeys().stream().map(sef -> {
            Issue issue = IssueDefinitions.createIssue(tab, sef, config);
            issue.setOccurrences(spider.getFilterResult(tab, CrawlDiffType.CURRENT, sef).size());
            return new FilterSummary(sef, issue, null, 0, 0, 0, 0);
        }).toList();
    }

    /**
     * The current issue uses the DIFF_CURRENT config with CURRENT results, and the previous issue
     * uses the DIFF_PREVIOUS config with PREVIOUS results. The ADDED, NEW, REMOVED and MISSING
     * result sizes fill the four counts. The returned list comes from Stream.toList and is
     * unmodifiable.
     */
    public final List<FilterSummary> buildDiffRows(int tab) {
        SpiderConfigPersistableState config = spider.getSession(DiffType.DIFF_CURRENT).getConfig();
        SpiderConfigPersistableState previousConfig = spider.getSession(DiffType.DIFF_PREVIOUS).getConfig();
        return IssueDefinitions.getAllKeys().stream().map(sef -> {
            Issue issue = IssueDefinitions.createIssue(tab, sef, config);
            issue.setOccurrences(spider.getFilterResult(tab, CrawlDiffType.CURRENT, sef).size());
            Issue previousIssue = IssueDefinitions.createIssue(tab, sef, previousConfig);
            previousIssue.setOccurrences(spider.getFilterResult(tab, CrawlDiffType.PREVIOUS, sef).size());
            int numberAdded = spider.getFilterResult(tab, CrawlDiffType.ADDED, sef).size();
            int numberNew = spider.getFilterResult(tab, CrawlDiffType.NEW, sef).size();
            int numberRemoved = spider.getFilterResult(tab, CrawlDiffType.REMOVED, sef).size();
            int numberMissing = spider.getFilterResult(tab, CrawlDiffType.MISSING, sef).size();
            return new FilterSummary(
                    sef, issue, previousIssue, numberAdded, numberNew, numberRemoved, numberMissing);
        }).toList();
    }

    @Override
    public final void close() {
        // Unlike resetCounts, this touches every DiffType model, whatever the spider mode.
        limitsByResult.values().forEach(FilterResultsModel::refresh);
    }

    /**
     * Resets the results models used by the current spider mode: both diff models in crawl diff mode,
     * otherwise the crawl model.
     */
    final void resetCounts() {
        // The mode is read from the spider config at each call, so a mode change between calls
        // changes which models are reset.
        SpiderMode crawlMode = this.spider.getSpiderConfig().getMode();
        if (crawlMode == SpiderMode.CRAWL_DIFF) {
            limitsByResult.get(DiffType.DIFF_CURRENT).resetListener();
            limitsByResult.get(DiffType.DIFF_PREVIOUS).resetListener();
        } else {
            limitsByResult.get(DiffType.CRAWL).resetListener();
        }
    }
}
