/*
 * Manages the main pane of crawl result tabs: a dashboard tab followed by one tab per overview
 * element that the current segment allows and that focus mode does not hide. Each tab stores its
 * element, filter view or dashboard grid as tab properties, and helpers read these back to pass
 * lifecycle calls such as data source, export, refresh, clear and update to every element view.
 * setFilter must set the segment before tabs are built or compared. While data is live, a 250 ms
 * timeline marks only the active tabs' views as showing and refreshes an active dashboard. The
 * overview listener receives reset before, and clear after, each tab rebuild.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.util.Duration;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.dashboard.CrawlDetailFormatter;
import seo.spider.ui.dashboard.CrawlOverviewRow;
import seo.spider.ui.dashboard.DashboardChartModel;
import seo.spider.ui.dashboard.DashboardController2;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.bg.dashboard.DashboardGrid;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.a.a.KeyedUsageEvent;
import uk.co.mivotor.utils.progress.Action;

public class SeoElementPanel implements CrawlViewApi, TabManagerListener {

    private static final Logger logger = LogManager.getLogger(SeoElementPanel.class);

    private static String seoElementKey = "seoElement";
    private static String seoElementViewKey = "seoElementView";
    private static String dashboardViewKey = "dashboardView";

    private final CrawlSessionResults results;
    private final ApiManager api;
    private final DetailsPanel filterState;
    private final MainWindowController settings;
    private final CustomisableTabPane tabPane;

    /**
     * Stays null until setOverviewView; the notify helpers skip it while it is null.
     */
    private OverviewListener overviewView;
    /**
     * Set by setFilter and read whenever tabs are built or compared.
     */
    private CrawlEvent currentSegment;
    /**
     * Non-null only while live refresh runs; onTabSelected uses this to mark a newly selected view
     * as showing.
     */
    private Timeline refreshTimeline;

    private final SeoElementViewListener tabState;
    /**
     * True when the selected tab is the dashboard tab.
     */
    private final BooleanProperty selectionPresent = new SimpleBooleanProperty(false);
    private final DashboardController2 dashboard;

    /**
     * A no-op by default, so onFilterKeyChanged can call it without a null check.
     */
    private Consumer<SeoElementFilterKey> issueSelectionListener = filterKey -> {
    };
    private final LimitsManager elementModel;

    public SeoElementPanel(final CrawlSessionResults results, final ApiManager api, final DetailsPanel filter, final MainWindowController settings, final CustomisableTabPane tabPane) {
        this.results = results;
        this.api = api;
        this.filterState = filter;
        this.settings = settings;
        this.tabPane = tabPane;
        // Registering here means selection and hide events from the pane reach this panel.
        this.tabPane.addTabPaneListener(this);

        this.tabState = new SeoElementViewListener(tabPane);

        // Built before the dashboard because the crawl overview row below needs it.
        elementModel = LimitsManager.create(results, settings.getAnalysisCoordinator(), tabPane);

        // Dashboard filter-key clicks route to onFilterKeyChanged, and the overview row reads the
        // currently open elements through getOpenSeoElements.
        dashboard = new DashboardController2(results.getSettings().getProductDir(), results, new DashboardChartModel(results),
                new CrawlDetailFormatter(results, api, settings::getDisplayName), this::onFilterKeyChanged, //
                new CrawlOverviewRow(results, elementModel, settings.getAnalysisCoordinator(), this::getOpenSeoElements));
    }

    public final LimitsManager getElementModel() {
        return elementModel;
    }

    public final Node getNode() {
        return tabPane.getNode();
    }

    public final void addTabListener(final TabManagerListener tabPaneListener) {
        tabPane.addTabPaneListener(tabPaneListener);
    }

    public final void removeTabListener(final TabManagerListener listener) {
        tabPane.removeListener(listener);
    }

    public final void setOverviewView(final OverviewListener view) {
        this.overviewView = view;
    }

    public final void refreshAllElements() {
        // Refreshes the rows of every element view without touching the tab set.
        getElementPanels().forEach(element -> element.getView().refreshRows());
    }

    public final void refreshElementList() {
        // Create the list of in-scope elements (that have tabs), and also the list of seoElement types, in order
        final var selectedElementNames = tabPane.getAllTabs().stream().filter(tab -> getSeoElement(tab) != null).toList();
        // Kept in tab order, because the comparison below is between ordered lists of dev names.
        final var selectedElementNamesInOrder = selectedElementNames.stream().map(tab -> tab.getDevName()).toList();

        // Create a list of what elements SHOULD be shown
        final var shouldShowElementNamesInOrder = new ArrayList<String>();

        for (final var seoElement : results.getOverviewTabs()) {
            // This is the same test createElementTab applies, so this list names exactly the tabs
            // a rebuild would create.
            if (currentSegment.isAllowedSEOElement(seoElement.getDevName()) && isElementVisible(seoElement)) {
                shouldShowElementNamesInOrder.add(seoElement.getDevName());
            }
        }

        // If the lists don't match, then re-create all elements
        if (!selectedElementNamesInOrder.equals(shouldShowElementNamesInOrder)) {
            // For example, open tabs A, B against an expected A give unequal lists and a full
            // rebuild, while equal lists leave the tabs untouched.
            notifyOverviewClear();

            // Close all element views first
            getElementPanels().forEach(FilterViewController::export);

            // Then, re-create all
            rebuildTabList();

            // Runs only after the new tabs have been set.
            tabPane.refreshTabs();
            notifyOverviewPopulate();
        }
    }

    public final void refreshTabs() {
        // Refreshes the existing tabs without rebuilding them, bracketed by the overview reset and
        // clear.
        notifyOverviewClear();
        tabPane.refreshTabs();
        notifyOverviewPopulate();
    }

    public List<AbstractSeoElement> getOpenSeoElements() {
        // Visible and detached tabs are combined; the dashboard tab has no element and drops out
        // at the null filter.
        return ListUtils.union(tabPane.getVisibleTabs(), tabPane.getDetachedTabs()).stream()
                .map(SeoElementPanel::getSeoElement).filter(Objects::nonNull).toList();
    }

    public final void closeAllElements() {
        // Exports every element view but keeps the tabs themselves.
        notifyOverviewClear();
        getElementPanels().forEach(FilterViewController::export);
        notifyOverviewPopulate();
    }

    private void revealElementTab(final SeoElementTab elementType) {
        // The tab is opened by dev name so the later getTab call in selectFilter can find it.
        tabPane.openTab(elementType.getDevName());
    }

    private void onFilterKeyChanged(final SeoElementFilterKey filterKey) {
        // Called from the dashboard: it selects the element's tab and applies the filter, and it
        // notifies the issue listener only for issue-type statistics.
        tabPane.selectTab(filterKey.getTab().getDevName());
        selectFilter(filterKey);

        if (filterKey.getStatType() == StatusCellStyle.ISSUE) {
            issueSelectionListener.accept(filterKey);
        }
    }

    public final void setIssueSelectionListener(final Consumer<SeoElementFilterKey> listener) {
        issueSelectionListener = listener;
    }

    public final void selectFilter(final SeoElementFilterKey filterKey) {
        // The tab is opened first, but getTab still yields null when the segment or focus mode
        // left that element out, and then no filter is set.
        revealElementTab(filterKey.getTab());

        final CustomisableTab tab = tabPane.getTab(filterKey.getTab().getDevName());
        if (tab != null) {
            getFilterView(tab).setFilterKey(filterKey);
        }
    }

    public final void showColumn(final CrawlDiffType column, final String tabName) {
        // Unlike applyFilterToTab, this leaves the selected tab unchanged.
        final CustomisableTab tab = tabPane.getTab(tabName);
        if (tab != null) {
            getFilterView(tab).setCrawlDiffType(column);
        }
    }

    /**
     * Selects the element tab with the given dev name and shows its rows for the given crawl-diff
     * side.
     */
    public final void applyFilterToTab(final CrawlDiffType diffType, final String tabName) {
        tabPane.selectTab(tabName);
        final CustomisableTab tab = tabPane.getTab(tabName);
        if (tab != null) {
            getFilterView(tab).setCrawlDiffType(diffType);
        }
    }

    public void filterInternal(final CrawlDiffType column, final List<String> values) {
        tabPane.selectTab(SeoElementTab.INTERNAL.getDevName());
        // Resets the Internal tab to its all filter before the view shows only the rows for the
        // given diff side and values.
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);

        final CustomisableTab tab = tabPane.getTab(SeoElementTab.INTERNAL.getDevName());
        // As in selectFilter, the Internal tab may be absent from the current segment.
        if (tab != null) {
            getFilterView(tab).getView().displayRows(column, values);
        }
    }

    public void searchInternal(final String text) {
        tabPane.selectTab(SeoElementTab.INTERNAL.getDevName());
        // The all filter is applied first, and the text search then runs on that tab's view.
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);

        final CustomisableTab tab = tabPane.getTab(SeoElementTab.INTERNAL.getDevName());
        if (tab != null) {
            getFilterView(tab).getView().applySearch(text);
        }
    }

    @Override
    public final void onTabHidden(final CustomisableTab tab) {
        // Recomputed after a hide because the selection may have moved; it is false when no tab is
        // selected.
        selectionPresent.set(tabPane.getSelectedTab().map(SeoElementPanel::getDashboardView).isPresent());
    }

    @Override
    public final void onTabShown(final CustomisableTab tab) {
    }

    @Override
    public final void onTabsPermutated() {
    }

    @Override
    public final void onTabSelected(final CustomisableTab tab) {
        logger.info(() -> "selected master tab is " + tab.getDevName());
        UsageEventService.record(new KeyedUsageEvent("tab:", tab.getDevName(), tab.getTitle()));

        // The dashboard tab has no filter view, so the element steps below are skipped for it.
        final FilterViewController view = getFilterView(tab);
        if (view != null) {
            view.resetStrategy();

            if (refreshTimeline != null) {
                // Marks the view as showing now instead of waiting for the next timer tick.
                view.setShowing(true);
            }

            final AbstractSeoElement seoElement = getSeoElement(tab);
            // Tells the overview listener which element is now in front.
            overviewView.update(seoElement);
        }

        selectionPresent.set(getDashboardView(tab) != null);
    }

    public final ReadOnlyBooleanProperty selectionPresentProperty() {
        return selectionPresent;
    }

    @Override
    public final void onTabDetached(final CustomisableTab tab) {
    }

    @Override
    public final void setFilter(final CrawlEvent segment) {
        // Stored before the rebuild, because tab creation checks allowed elements against it.
        this.currentSegment = segment;
        notifyOverviewClear();
        rebuildTabList();
        notifyOverviewPopulate();
    }

    @Override
    public final void setDataSource(final CrawlStatus2 startType) {
        // Loading a saved crawl stops the live timer; any other start type restarts it.
        if (startType == CrawlStatus2.LOADING_FROM_DISK) {
            stopRefreshTimer();
        } else {
            startRefreshTimer();
        }

        // Unpauses every view before passing on the start type.
        setPaused(false);
        getElementPanels().forEach(view -> view.setDataSource(startType));
    }

    @Override
    public void export() {
        // Pauses the views before exporting each one.
        setPaused(true);
        getElementPanels().forEach(FilterViewController::export);
    }

    @Override
    public void refresh() {
        // Rebuilds tabs only when the expected set changed, then refreshes each view and restarts
        // the timer, which replaces any timer that is already running.
        refreshElementList();
        getElementPanels().forEach(FilterViewController::refresh);
        startRefreshTimer();
    }

    @Override
    public void reset() {
        getElementPanels().forEach(FilterViewController::reset);
    }

    @Override
    public final void setSegment(final SegmentInfo info) {
        getElementPanels().forEach(view -> view.setSegment(info));
    }

    @Override
    public final void setCallback(final Action callback) {
        stopRefreshTimer();
        // Stops live refresh, then runs callback once each current element view has reported
        // through its own callback, or at once when there are no element tabs.
        CompletionWaiter.runAllThen(List.copyOf(getElementPanels()), callback);
    }

    @Override
    public void clear() {
        // The crawl model sends this when a crawl completes or pauses: its rows can be exported.
        setPaused(true);
        // Each view clears itself after the pause; then every dashboard grid among the tabs and
        // every controller widget is refreshed.
        getElementPanels().forEach(FilterViewController::clear);

        tabPane.getAllTabs().stream().map(SeoElementPanel::getDashboardView).filter(Objects::nonNull).toList()
                .forEach(DashboardGrid::refresh);
        dashboard.refreshAllWidgets();
    }

    @Override
    public void update() {
        getElementPanels().forEach(FilterViewController::update);
    }

    public final Optional<FilterViewController> getSelectedElementPanel() {
        // Empty both when no tab is selected and when the dashboard is selected, because map turns
        // its null view into an empty result.
        return tabPane.getSelectedTab().map(SeoElementPanel::getFilterView);
    }

    private void notifyOverviewClear() {
        if (overviewView != null) {
            // The overview listener's reset runs before tabs change, and its clear runs afterwards
            // in notifyOverviewPopulate.
            overviewView.reset();
        }
    }

    private void notifyOverviewPopulate() {
        if (overviewView != null) {
            overviewView.clear();
        }
    }

    private void rebuildTabList() {
        // Captured before setTabs replaces the tabs, so refreshOverview runs on the views that
        // were just replaced.
        final Collection<FilterViewController> previousPanels = getElementPanels();
        final List<CustomisableTab> tabs = createTabs();

        // the first non-dashboard tab becomes the default selection
        tabs.stream().filter(SeoElementPanel::isNotDashboard).findFirst()
                .ifPresent(tab -> tabPane.setDefaultTab(tab.getDevName()));
        // The name passed with the tabs includes the segment mode's dev name, so it differs from
        // one mode to another.
        tabPane.setTabs(tabs, "MainPanel_" + currentSegment.getMode().getDevName());

        previousPanels.forEach(FilterViewController::refreshOverview);
        // The view listener refreshes after the new tabs are in place.
        tabState.refreshAll();
    }

    private static boolean isNotDashboard(final CustomisableTab tab) {
        return getDashboardView(tab) == null;
    }

    private void setPaused(final boolean paused) {
        // Each view's setActive receives the paused flag exactly as given.
        getElementPanels().forEach(view -> view.setActive(paused));
    }

    /**
     * The dashboardView property marks this tab; isNotDashboard and getDashboardView test for it.
     */
    private static CustomisableTab createDashboardTab(final DashboardGrid dashboardView) {
        final String title = Messages.translate("tab.dashboard.title");

        final CustomisableTab tab = new CustomisableTab(title, Messages.translateRaw("tab.dashboard.title"), dashboardView);
        tab.setTooltip(ControlFactory.tooltip(title));
        tab.setProperty("dashboardView", dashboardView);
        return tab;
    }

    private CustomisableTab createElementTab(final AbstractSeoElement seoElement) {
        // Returns null when the segment disallows the element or focus mode hides it, and
        // createTabs skips such nulls.
        CustomisableTab tab = null;
        FilterViewController view = null;

        if (currentSegment.isAllowedSEOElement(seoElement.getDevName()) && isElementVisible(seoElement)) {
            view = new FilterViewController(seoElement, filterState, settings, overviewView, currentSegment, results, api);
        }

        if (view != null) {
            tab = new CustomisableTab(seoElement.getLocalizedName(), seoElement.getDevName(), view.getNode());
            tab.setTooltip(ControlFactory.tooltip(seoElement.getLocalizedName()));
            // These two properties are what getSeoElement and getFilterView read back.
            tab.setProperty("seoElement", seoElement);
            tab.setProperty("seoElementView", view);
        }
        return tab;
    }

    private boolean isElementVisible(final AbstractSeoElement seoElement) {
        // Elements that are unavailable to the API are hidden only when the focus mode
        // display setting is on.
        if (results.getSpiderConfig().getExcludeConfig().getDisplayConfig().isFocusMode() && !seoElement.acceptsApi(api)) {
            return false;
        }
        return true;
    }

    private void startRefreshTimer() {
        // The old timeline is stopped before it is replaced, so repeated calls leave only one
        // timer running.
        if (refreshTimeline != null) {
            refreshTimeline.stop();
        }

        // Fires every 250 ms until it is stopped.
        refreshTimeline = new Timeline(new KeyFrame(Duration.millis(250.0), e -> onRefreshTick()));
        refreshTimeline.setCycleCount(Timeline.INDEFINITE);
        refreshTimeline.play();
    }

    private void stopRefreshTimer() {
        if (refreshTimeline != null) {
            refreshTimeline.stop();
            // Cleared to null so that onTabSelected and a later start both see that live refresh
            // is off.
            refreshTimeline = null;
        }
    }

    private Collection<FilterViewController> getElementPanels() {
        // Only element tabs carry a filter view; the dashboard's null view is filtered out.
        return tabPane.getAllTabs().stream().map(SeoElementPanel::getFilterView).filter(Objects::nonNull).toList();
    }

    private List<CustomisableTab> createTabs() {
        final List<CustomisableTab> tabs = new ArrayList<>();
        // The dashboard comes first, followed by element tabs in the order of the results'
        // overview tabs.
        tabs.add(createDashboardTab(dashboard.getGrid()));

        for (final AbstractSeoElement seoElement : results.getOverviewTabs()) {
            final CustomisableTab tab = createElementTab(seoElement);
            if (tab != null) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    private static AbstractSeoElement getSeoElement(final CustomisableTab tab) {
        // Reads back the property stored when the tab was created; callers check the result for
        // null.
        return (AbstractSeoElement) tab.getProperty("seoElement");
    }

    private static DashboardGrid getDashboardView(final CustomisableTab tab) {
        return (DashboardGrid) tab.getProperty("dashboardView");
    }

    private static FilterViewController getFilterView(final CustomisableTab tab) {
        return (FilterViewController) tab.getProperty("seoElementView");
    }

    private void refreshDashboard(final DashboardGrid dashboardView) {
        // Refreshes the controller's widgets first, then every widget on this grid's pane.
        dashboard.refreshAllWidgets();
        dashboardView.getPane().widgets().forEach(DashboardWidget::refresh);
    }

    private void onRefreshTick() {
        // only the selected tab's view keeps updating live
        for (final CustomisableTab tab : tabPane.getAllTabs()) {
            final FilterViewController view = getFilterView(tab);
            if (view != null) {
                // Views in inactive tabs receive false, so each tick updates every view's showing
                // flag.
                view.setShowing(tab.isActive());
            }
        }

        // A dashboard tab refreshes only while it is active.
        tabPane.getAllTabs().stream().filter(CustomisableTab::isActive)
                .map(SeoElementPanel::getDashboardView).filter(Objects::nonNull)
                .forEach(this::refreshDashboard);
    }

}
