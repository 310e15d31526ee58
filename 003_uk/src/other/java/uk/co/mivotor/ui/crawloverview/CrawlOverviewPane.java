/*
 * Hosts the crawl overview as a tab pane that holds a summary plus seven optional tabs. Every
 * lifecycle call is broadcast to all eight tabs in the order they were registered. Which tabs are
 * visible depends on the current UI mode's show flags and the filter-only setting. The visible
 * list is rebuilt when the mode changes or when it no longer matches the pane. For live data
 * sources, a one-second timeline keeps refreshing every tab's header. setFilter must run before
 * refresh or updateElements, and getContextMenu before setCallback, because these read fields that
 * start out null.
 */
package uk.co.mivotor.ui.crawloverview;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabContent;
import seo.spider.ui.TaskBarrier;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.state.CrawlStateModel;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.crawloverview.cells.IssuesPanel;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingsOverview;
import uk.co.mivotor.ui.crawloverview.segments.SegmentsOverviewPanel;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel;
import uk.co.mivotor.ui.crawloverview.spelling.SpellingAndGrammarOverviewTab;
import uk.co.mivotor.ui.crawloverview.summary.RemovedUrlsTab;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabPaneView;

public class CrawlOverviewPane implements TabContent {

    private static final Logger logger = LogManager.getLogger(CrawlOverviewPane.class);

    /**
     * Period of the live refresh timeline: one tick per second, repeating until it is stopped.
     */
    private static final int REFRESH_INTERVAL_MILLIS = 1000;
    private final SpiderConfig config;

    private final CrawlSummary crawlSummary;
    private final IssuesPanel issuesTab;
    private final SiteStructurePanel statsTab;
    private final SegmentsOverviewPanel linksTab;
    private final RemovedUrlsTab removedTab;
    private final ResponseCodesOverviewTab responseCodesTab;
    private final SpellingAndGrammarOverviewTab resultsTab;
    private final EmbeddingsOverview embeddingsTab;
    private final TabPaneView tabPane;

    /**
     * Holds all eight tabs whether visible or not, so hidden tabs still receive every lifecycle
     * call.
     */
    private final List<OverviewTab> tabs = new ArrayList<>();

    /**
     * Stays null until a data source other than loading from disk arrives, and is set back to null
     * by clear.
     */
    private Timeline refreshTimeline;
    private CompositeOverviewListener contextMenu;
    /**
     * Null until the first setFilter. buildTabList and rebuildTabs dereference it.
     */
    private UiModeConfig currentSegment;
    private List<SeoElement> elements;

    public CrawlOverviewPane(final MainTabsPanel mainTabs,
                             final MainWindowController controller,
                             final ResultsManager results,
                             final ApiManager apiManager,
                             final CrawlStateModel stateModel,
                             final SpiderConfig config,
                             final TabPaneView sharedTabPane,
                             final Path path) {
        this.config = config;
        // The same stats manager instance goes to the issues tab and the segments tab.
        StatsManager statsManager = StatsManager.create(results, stateModel, sharedTabPane);
        crawlSummary = CrawlSummary.create(results, controller, sharedTabPane);
        issuesTab = IssuesPanel.create(results, stateModel, controller, statsManager);
        statsTab = SiteStructurePanel.create(results, stateModel, controller, mainTabs::openRows);
        linksTab = SegmentsOverviewPanel.create(results, controller, stateModel, mainTabs, statsManager);
        removedTab = RemovedUrlsTab.create(results, controller);
        responseCodesTab = ResponseCodesOverviewTab.create(controller, apiManager, stateModel, results);
        resultsTab = SpellingAndGrammarOverviewTab.create(results, controller, stateModel);
        embeddingsTab = EmbeddingsOverview.create(results, controller, mainTabs::openRows);
        tabs.addAll(Arrays.asList(crawlSummary, issuesTab, statsTab, linksTab,
            removedTab, responseCodesTab, resultsTab, embeddingsTab));
        // Tab changes are reported to the controller's progress model, and the controller's
        // active-state check is passed in with them.
        tabPane = new TabPaneView(Side.TOP, path,
            controller.getProgressModel()::recordTabChange,
            controller::isStateActive);
        tabPane.setPaneId("overview_tab_pane");
    }

    public final Node getNode() {
        return tabPane.getNode();
    }

    public final void setCrawlListener(final MainTabsPanel mainTabs) {
        issuesTab.setFilter(mainTabs);
        crawlSummary.setTabListener(mainTabs);
    }

    public final void updateSelection(final MessageSink sink) {
        responseCodesTab.setSink(sink);
        resultsTab.setSink(sink);
        linksTab.setSink(sink);
    }

    public final CompositeOverviewListener getContextMenu() {
        // Created once on first request. It combines the summary's listener and the issue details,
        // and later calls return the same instance.
        if (contextMenu == null) {
            contextMenu = new CompositeOverviewListener();
            contextMenu.addListener(crawlSummary.getListener());
            contextMenu.addListener(issuesTab.getIssueDetails());
        }
        return contextMenu;
    }

    public final void setElements(final List<SeoElement> elements) {
        this.elements = elements;
        // Unlike updateElements, this also refreshes the summary and never checks the visible
        // tabs.
        crawlSummary.update(currentSegment, elements);
        crawlSummary.refresh();
    }

    public final void refreshTabPane() {
        tabPane.refresh();
    }

    public final void updateElements(final List<SeoElement> elements) {
        // Rebuilds only when the wanted tab list differs from the pane's current tabs, for example
        // after the filter-only setting changed while the mode stayed the same.
        if (!tabPane.getTabs().equals(buildTabList())) {
            rebuildTabs();
        }
        this.elements = elements;
        crawlSummary.update(currentSegment, elements);
    }

    @Override
    public final void setDataSource(final UiStateEvent event) {
        // Loading from disk leaves any existing timeline untouched. Other events stop the old
        // timeline before starting a new one, so at most one runs.
        if (event != UiStateEvent.LOADING_FROM_DISK) {
            if (refreshTimeline != null) {
                refreshTimeline.stop();
            }
            refreshTimeline = new Timeline(new KeyFrame(Duration.millis(REFRESH_INTERVAL_MILLIS),
                e -> updateTabs()));
            refreshTimeline.setCycleCount(Timeline.INDEFINITE);
            refreshTimeline.play();
        }
        tabs.forEach(tab -> tab.setDataSource(event));
        // Headers are refreshed at once instead of waiting for the first tick.
        updateTabs();
    }

    @Override
    public void clear() {
        if (refreshTimeline != null) {
            refreshTimeline.stop();
            refreshTimeline = null;
        }
        tabs.forEach(OverviewTab::clear);
        updateTabs();
    }

    @Override
    public void refresh() {
        // Reuses the element list from the last setElements or updateElements call.
        updateElements(elements);
        tabs.forEach(OverviewTab::refresh);
    }

    @Override
    public final void setCallback(final VoidCallback callback) {
        // Throws if getContextMenu has never been called, since contextMenu would still be null.
        contextMenu.suspendSelection();
        TaskBarrier.runWhenAllDone(tabs, callback);
    }

    @Override
    public void reset() {
        tabs.forEach(OverviewTab::reset);
        updateTabs();
    }

    @Override
    public void export() {
        tabs.forEach(OverviewTab::export);
        updateTabs();
    }

    @Override
    public void update() {
        tabs.forEach(OverviewTab::update);
    }

    @Override
    public final void setFilter(final UiModeConfig uiMode) {
        // A call with the same mode returns early: the tabs are neither rebuilt nor passed the new
        // config, even if other fields of uiMode differ.
        if (currentSegment != null && currentSegment.getMode() == uiMode.getMode()) {
            return;
        }
        currentSegment = uiMode;
        rebuildTabs();
        tabs.forEach(tab -> tab.setFilter(uiMode));
    }

    @Override
    public final void setSegment(final SegmentInfo info) {
        tabs.forEach(tab -> tab.setSegment(info));
    }

    public final void onAnalysisComplete() {
        tabs.forEach(OverviewTab::onAnalysisComplete);
    }

    private void updateTabs() {
        tabs.forEach(OverviewTab::refreshTab);
    }

    private boolean shouldShowTab(final OverviewTab tab) {
        // With filter-only enabled, tabs that report themselves as not filterable are hidden.
        // Every other tab is shown, subject to its mode flag.
        if (config.getUiSettings().getOverview().isFilterOnly() && !tab.isFilterable()) {
            return false;
        }
        return true;
    }

    private List<CustomisableTab> buildTabList() {
        final List<CustomisableTab> list = new ArrayList<>();
        // The summary is always the first tab. The others follow in a fixed order, each added only
        // when its mode flag and shouldShowTab agree.
        list.add(crawlSummary.getTab());
        if (currentSegment.showIssues() && shouldShowTab(issuesTab)) {
            list.add(issuesTab.getTab());
        }

        if (currentSegment.showStats() && shouldShowTab(statsTab)) {
            list.add(statsTab.getTab());
        }

        if (currentSegment.showLinks() && shouldShowTab(linksTab)) {
            list.add(linksTab.getTab());
        }

        if (currentSegment.showRemoved() && shouldShowTab(removedTab)) {
            list.add(removedTab.getTab());
        }

        if (currentSegment.showResponseCodes() && shouldShowTab(responseCodesTab)) {
            list.add(responseCodesTab.getTab());
        }

        if (currentSegment.showResults() && shouldShowTab(resultsTab)) {
            list.add(resultsTab.getTab());
        }

        if (currentSegment.showEmbeddings() && shouldShowTab(embeddingsTab)) {
            list.add(embeddingsTab.getTab());
        }

        return list;
    }

    private void rebuildTabs() {
        logger.info("Rebuilding crawl overview tabs");
        // The id passed to the tab pane includes the mode's name, so each mode uses a different
        // id.
        tabPane.updateTabs(buildTabList(), "CrawlOverviewPane_" + currentSegment.getMode().getName());
    }
}
