/*
 * Hosts one master tab per crawl element in a TabPaneView and forwards crawl lifecycle events to
 * the SeoElementsPanel inside each tab. Each tab stores its SeoElement and panel as properties
 * under two static keys, and every panel lookup reads them back from there. Tabs are rebuilt from
 * ResultsManager's crawl elements when setFilter supplies a mode config or when syncTabs finds the
 * allowed set changed. Every rebuild is bracketed by suspending and resuming the overview's
 * selection. A repeating 250 ms timeline keeps each panel informed of whether its tab is visible;
 * it is started and stopped as data sources change.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.ui.TabIds;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabCallbacks;
import uk.co.mivotor.utils.tabs.TabPaneView;

public class MainTabsPanel implements TabContent, TabCallbacks {
    private static final Logger logger = LogManager.getLogger(MainTabsPanel.class);

    /**
     * Property keys shared by createTab, which writes them, and getSeoElement and getPanel, which
     * read them.
     */
    private static String seoElementKey = "seoElement";
    private static String seoElementViewKey = "seoElementView";

    private final ResultsManager results;
    private final TabProvider tabProvider;
    private final MainWindowController dataProvider;
    private final TabPaneView tabbedPane;
    private final ApiManager config;
    private final SeoElementSelectionListener tabPresenters;
    private OverviewListener overview;
    private UiModeConfig crawlConfig;
    /**
     * Null while no timer is running; at most one timeline exists because startRefreshTimeline
     * stops the old one before replacing it.
     */
    private Timeline refreshTimeline;

    public MainTabsPanel(
            final ResultsManager results,
            final ApiManager manager,
            final TabProvider tabProvider,
            final MainWindowController dataProvider,
            final TabPaneView tabPaneView
    ) {
        this.results = results;
        this.config = manager;
        this.tabProvider = tabProvider;
        this.dataProvider = dataProvider;
        tabbedPane = tabPaneView;
        // Registers this panel so the pane calls back into addTab and the other TabCallbacks
        // methods.
        tabbedPane.setTabCallbacks(this);
        // attachListeners is re-run after each rebuild of the tab list in syncTabs and setFilter.
        tabPresenters = new SeoElementSelectionListener(tabbedPane);
    }

    public final Node getNode() {
        return tabbedPane.getNode();
    }

    public final void addTabCallbacks(final TabCallbacks callbacks) {
        tabbedPane.setTabCallbacks(callbacks);
    }

    public final void removeTabCallbacks(final TabCallbacks callbacks) {
        tabbedPane.removeTabCallbacks(callbacks);
    }

    public final void setOverview(final OverviewListener overviewListener) {
        this.overview = overviewListener;
    }

    public final void refreshTabs() {
        getTabContents().forEach(panel -> panel.getView().populateView());
    }

    /**
     * Rebuilds the tabs only when the ordered list of current tab names differs from the
     * descriptions of elements that pass both the mode filter and isDisplayable. List.equals
     * compares order, so the same set in another order also triggers a rebuild. crawlConfig is
     * read here, so setFilter must have run first.
     */
    public final void syncTabs() {
        List<String> currentTabs =
                tabbedPane.getTabs().stream()
                        .map(CustomisableTab::getName).toList();
        List<String> allowedTabs = new ArrayList<>();
        for (final SeoElement seoElement : results.getCrawlElements()) {
            if (crawlConfig.isSeoElementAllowed(seoElement.getDescription()) && isDisplayable(seoElement)) {
                allowedTabs.add(seoElement.getDescription());
            }
        }

        if (!currentTabs.equals(allowedTabs)) {
            // Suspends overview selection and resets panels, then replaces the tabs under a layout
            // key built from the mode name. It reattaches listeners and resumes the overview, the
            // same sequence setFilter runs.
            hideOverview();
            getTabContents().forEach(SeoElementsPanel::resetView);
            tabbedPane.updateTabs(createTabs(), "MainPanel_" + crawlConfig.getMode().getName());
            tabPresenters.attachListeners();
            tabbedPane.refresh();
            showOverview();
        }
    }

    public final void resetTabs() {
        hideOverview();
        tabbedPane.refresh();
        showOverview();
    }

    /**
     * Collects elements from tabs that are detached or hidden, not those shown in the pane; tabs
     * lacking the element property are dropped.
     */
    public List<SeoElement> getSeoElements() {
        List<CustomisableTab> tabs = ListUtils.union(tabbedPane.getDetachedTabs(), tabbedPane.getHiddenTabs());
        return tabs.stream().map(MainTabsPanel::getSeoElement).filter(Objects::nonNull)
                .toList();
    }

    public final void reloadTabs() {
        hideOverview();
        getTabContents().forEach(SeoElementsPanel::resetView);
        showOverview();
    }

    /**
     * Brings the filter's tab to the front, then looks the tab up again by name so its panel can
     * switch filter; if no tab has that name nothing else happens.
     */
    public final void selectFilter(final SeoElementFilterKey key) {
        final SeoElementTab tab = key.getTab();
        tabbedPane.selectTab(tab.getName());
        final CustomisableTab customisableTab = tabbedPane.findTab(key.getTab().getName());
        if (customisableTab != null) {
            final SeoElementsPanel panel = getPanel(customisableTab);
            panel.setFilterKey(key);
        }
    }
    public final void applyCrawlDiffType(final RowSink sink, final String tabName) {
        CustomisableTab tab = tabbedPane.findTab(tabName);
        if (tab != null) {
            SeoElementsPanel panel = getPanel(tab);
            panel.setCrawlDiffType(sink);
        }
    }

    public void displayInternalElements(final RowSink sink, final List<String> columns) {
        tabbedPane.removeTab(SeoElementTab.INTERNAL.getName());
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);
        CustomisableTab tab = tabbedPane.findTab(SeoElementTab.INTERNAL.getName());
        SeoElementsPanel panel = getPanel(tab);
        panel.getView().displayElements(sink, columns);
    }

    /**
     * Same steps as displayInternalElements, except the Internal view applies a text search
     * instead of displaying a sink.
     */
    public void searchInternal(final String search) {
        tabbedPane.removeTab(SeoElementTab.INTERNAL.getName());
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);
        CustomisableTab tab = tabbedPane.findTab(SeoElementTab.INTERNAL.getName());
        SeoElementsPanel panel = getPanel(tab);
        panel.getView().applySearch(search);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // TabCallbacks interface implementation
    @Override
    public final void moveTab(final CustomisableTab tab, final int index) {}

    @Override
    public final void insertTab(final CustomisableTab tab, final int indexInserted) {}

    @Override
    public final void swapTabs(final int a, final int b) {}

    /**
     * Called back by the pane for a master tab. The panel is cleared and the overview told which
     * element is now shown; a tab without a panel property is only logged.
     */
    @Override
    public final void addTab(final CustomisableTab customisableTab) {
        logger.info(() -> "selected master tab is " + customisableTab.getName());

        final SeoElementsPanel panel = getPanel(customisableTab);
        if (panel != null) {
            panel.clear();
            final SeoElement element = getSeoElement(customisableTab);
            overview.onElementChanged(element);
        }
    }

    @Override
    public final void removeTab(final CustomisableTab tab) {}

    ////////////////////////////////////////////////////////////////////////////////
    // TabContent interface implementation
    @Override
    public final void setFilter(final UiModeConfig uiModeConfig) {
        // Unlike syncTabs, this always rebuilds the tabs. The config is stored first because
        // createTab reads it for each element.
        this.crawlConfig = uiModeConfig;
        hideOverview();
        tabbedPane.updateTabs(createTabs(), "MainPanel_" + crawlConfig.getMode().getName());
        tabPresenters.attachListeners();
        tabbedPane.refresh();
        showOverview();
    }

    @Override
    public final void setDataSource(final UiStateEvent state) {
        // Loading a saved crawl stops the visibility timer, while any other source restarts it.
        // All panels are then marked inactive before each receives the new source.
        if (state == UiStateEvent.LOADING_FROM_DISK) {
            stopRefreshTimeline();
        } else {
            startRefreshTimeline();
        }

        setAllActive(false);
        getTabContents().forEach(panel -> panel.setDataSource(state));
    }

    @Override
    public void onCrawlPaused() {
        // A paused crawl marks panels active, whereas a stopped crawl or a new data source marks
        // them inactive.
        setAllActive(true);
        getTabContents().forEach(SeoElementsPanel::onCrawlPaused);
    }

    @Override
    public void refresh() {
        syncTabs();
        startRefreshTimeline();
    }

    @Override
    public void update() {
        getTabContents().forEach(SeoElementsPanel::update);
    }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) {
        getTabContents().forEach(panel -> panel.setSegment(segmentInfo));
    }

    @Override
    public final void setCallback(final VoidCallback callback) {
        // The timer is stopped before the callback runs; refresh() is what starts it again.
        stopRefreshTimeline();
        callback.call();
    }

    @Override
    public void onCrawlStopped() {
        setAllActive(false);
        getTabContents().forEach(SeoElementsPanel::onCrawlStopped);
    }

    @Override
    public void export() {
        getTabContents().forEach(SeoElementsPanel::export);
    }

    public final Optional<SeoElementsPanel> getTabPresenters() {
        final Optional<CustomisableTab> tab = tabbedPane.getSelectedTab();
        return tab.map(MainTabsPanel::getPanel);
    }

    /**
     * overview stays null until setOverview is called, so suspend and resume are skipped until
     * then.
     */
    private void hideOverview() {
        if (overview != null) {
            overview.suspendSelection();
        }
    }

    private void showOverview() {
        if (overview != null) {
            overview.resumeSelection();
        }
    }

    private void setAllActive(final boolean active) {
        getTabContents().forEach(panel -> panel.setActive(active));
    }

    /**
     * Returns null when the mode config or isDisplayable rejects the element. Otherwise the tab
     * carries the element and its new panel as properties, which getSeoElement and getPanel read
     * back.
     */
    private CustomisableTab createTab(final SeoElement seoElement) {
        CustomisableTab result = null;
        SeoElementsPanel panel = null;

        if (crawlConfig.isSeoElementAllowed(seoElement.getDescription()) && isDisplayable(seoElement)) {
            panel = new SeoElementsPanel(
                    seoElement,
                    tabProvider,
                    dataProvider,
                    overview,
                    crawlConfig,
                    results,
                    config
            );
        }

        if (panel != null) {
            result = new CustomisableTab(seoElement.getName(), seoElement.getDescription(), panel.getNode());
            result.setTabId(TabIds.masterTab(seoElement.getName()));
            result.setProperty(seoElementKey, seoElement);
            result.setProperty(seoElementViewKey, panel);
        }

        return result;
    }

    private boolean isDisplayable(final SeoElement seoElement) {
        // Only API-only mode hides elements, and then only those not applicable to the ApiManager;
        // in any other case every element is displayable.
        if (results.getConfig().getFilters().getApiSettings().isApiOnly() && !seoElement.isApplicable(config)) {
            return false;
        }

        return true;
    }

    private void startRefreshTimeline() {
        if ( refreshTimeline != null ) {
            refreshTimeline.stop();
        }

        // On each tick, every tab's panel learns whether its tab is visible at that moment; tabs
        // without a panel are skipped.
        refreshTimeline = new Timeline(
                new KeyFrame(Duration.millis(250), event -> {
                    for (final CustomisableTab tab : tabbedPane.getTabs()) {
                        final SeoElementsPanel panel = getPanel(tab);
                        if ( panel != null ) {
                            panel.setDisplayed(tab.isVisibleNow());
                        }
                    }
                })
        );
        // With INDEFINITE cycles the 250 ms frame repeats four times a second until
        // stopRefreshTimeline or the next restart.
        refreshTimeline.setCycleCount(Timeline.INDEFINITE);
        refreshTimeline.play();
    }

    private void stopRefreshTimeline() {
        if ( refreshTimeline != null ) {
            refreshTimeline.stop();
            // Clearing the field lets the null checks here and in startRefreshTimeline tell a
            // stopped timer from a running one.
            refreshTimeline = null;
        }
    }

    /**
     * Panels of the tabs currently in the pane, in tab order; tabs without a panel property are
     * skipped.
     */
    private Collection<SeoElementsPanel> getTabContents() {
        return tabbedPane.getTabs().stream()
                .map(MainTabsPanel::getPanel)
                .filter(Objects::nonNull)
                .map(SeoElementsPanel.class::cast)
                .toList();
    }

    /**
     * One tab per crawl element, in the order ResultsManager returns them, skipping elements that
     * createTab rejects.
     */
    private List<CustomisableTab> createTabs() {
        List<CustomisableTab> tabList = new ArrayList<>();
        final List<SeoElement> elements = results.getCrawlElements();
        for (final SeoElement seoElement : elements) {
            final CustomisableTab tab = createTab(seoElement);
            if (tab != null) {
                tabList.add(tab);
            }
        }
        return tabList;
    }

    /**
     * Casts the stored property; a tab that never had it set yields null, which callers filter out
     * or check.
     */
    private static SeoElement getSeoElement(final CustomisableTab tab) {
        return (SeoElement) tab.getProperty(seoElementKey);
    }

    private static SeoElementsPanel getPanel(final CustomisableTab tab) {
        return (SeoElementsPanel) tab.getProperty(seoElementViewKey);
    }
}
