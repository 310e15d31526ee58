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
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.CompletionWaiter;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.ResultsState;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingsOverviewTab;
import uk.co.mivotor.ui.crawloverview.issues.IssuesOverviewPane;
import uk.co.mivotor.ui.crawloverview.responsetimes.ResponseTimesPanel;
import uk.co.mivotor.ui.crawloverview.segments.SegmentsOverviewPanel;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureOverview2;
import uk.co.mivotor.ui.crawloverview.languageerrors.SpellingAndGrammarOverviewTab;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.settings.Notifier;

/**

 The CrawlOverviewPane class represents the main user interface pane for the crawl overview.


 It manages the display of various tabs and panels related to the crawl session and handles updates to the UI on status

 changes or data updates.

 This class implements the CrawlViewApi interface.
 */
public class CrawlOverviewPane implements CrawlViewApi {

  private static final Logger LOG = LogManager.getLogger(CrawlOverviewPane.class);
  private static final int REFRESH_DELAY_MILLIS = 1_000;

  private final SpiderConfig config;

  private final OverviewPanel summaryPanel;
  private final IssuesOverviewPane issuesOverviewTab;
  private final SiteStructureOverview2 siteStructureTab;
  private final SegmentsOverviewPanel segmentsTab;
  private final SpellingAndGrammarOverviewTab spellingAndGrammarTab;
  private final ResponseTimesPanel responseTimesTab;
  private final ApiOverviewTab apiTab;
  private final EmbeddingsOverviewTab embeddingsTab;

  private final CustomisableTabPane tabPane;
  /**
   * Order fixes the order in which every lifecycle event reaches the panels: summary first,
   * embeddings last.
   */
  private final List<AbstractOverviewPane> tabs = new ArrayList<>();
  private Timeline refreshTimeline;

  private CompositeOverviewListener cachedListener;
  private CrawlEvent currentSegment;
  private List<AbstractSeoElement> currentElements;

  public CrawlOverviewPane(SeoElementPanel seoElementPanel,
      MainWindowController window,
      CrawlSessionResults results,
      ApiManager apiManager,
      ResultsState context,
      SpiderConfig config,
      CustomisableTabPane tabPane,
      Path crawlPath) {
    this.config = config;
    LimitsManager limits = seoElementPanel.getElementModel();

    this.summaryPanel = OverviewPanel.create(results, window, tabPane);
    this.issuesOverviewTab = IssuesOverviewPane.create(results, context, window, limits);
    this.siteStructureTab = SiteStructureOverview2.create(results, context, window, seoElementPanel::filterInternal);
    this.segmentsTab = SegmentsOverviewPanel.create(results, window, context, seoElementPanel, limits);
    this.responseTimesTab = ResponseTimesPanel.create(results, window);
    this.spellingAndGrammarTab = SpellingAndGrammarOverviewTab.create(results, window, context);
    this.apiTab = ApiOverviewTab.create(window, apiManager, context, results);
    this.embeddingsTab = EmbeddingsOverviewTab.create(results, window, seoElementPanel::searchInternal);
    // The list order differs from the field order, placing apiTab before spellingAndGrammarTab; the event
    // order follows this list.
    this.tabs.addAll(Arrays.asList(summaryPanel, issuesOverviewTab, siteStructureTab, segmentsTab, responseTimesTab, apiTab, spellingAndGrammarTab,
        embeddingsTab));

    String id = "overview_tab_pane";
    String title = "Crawl Overview Pane";
    this.tabPane = new CustomisableTabPane(Side.TOP, crawlPath, window.getThemeManager()::watchWindow, window::isLoadingSource,
        new AnalyticsTracker(title));
    this.tabPane.setId(id);
  }

  /**

   Returns the root node of the CrawlOverviewPane.
   @return the root node of the CrawlOverviewPane
   */
  public final Node getNode() {
    return tabPane.getNode();
  }

  /**

   Binds the provided SeoElementPanel to the issuesOverviewTab and summaryPanel.

   @param elementPanel the SeoElementPanel to bind
   */
  public final void updateSearch(SeoElementPanel elementPanel) {
    this.issuesOverviewTab.bindPanel(elementPanel);
    this.summaryPanel.bindTo(elementPanel);
  }

  /**

   Sets the context menu for the apiTab, spellingAndGrammarTab, and segmentsTab using the provided Notifier.

   @param settings the Notifier passed to the tabs
   */
  public final void updateFilters(Notifier settings) {
    apiTab.setNotifier(settings);
    spellingAndGrammarTab.setState(settings);
    segmentsTab.setContextMenu(settings);
  }

  /**

   Retrieves the composite overview listener for the crawl overview pane.

   If the cached listener is null, it creates a new CompositeOverviewListener and adds listeners for the summaryPanel

   and issuesOverviewTab to it.

   @return the composite overview listener for the crawl overview pane
   */
  public final CompositeOverviewListener getOverviewListener() {
    // Built lazily and then reused, so the toolbar and later resets act on one shared listener
    // instance.
    if (this.cachedListener == null) {
      this.cachedListener = new CompositeOverviewListener();
      this.cachedListener.addListener(this.summaryPanel.getPanelState());
      this.cachedListener.addListener(this.issuesOverviewTab.getSelectionSync());
    }
    return this.cachedListener;
  }

  public final void setElements(List<AbstractSeoElement> elements) {
    this.currentElements = elements;
    summaryPanel.showRows(currentSegment, elements);
    summaryPanel.loadContent();
  }

  /**

   Displays the crawl overview pane.

   Calls the show() method of the tabPane to display the overview pane to the user.

   */
  public final void showPane() {
    tabPane.reset();
  }

  /**

   Refreshes the crawl overview pane with the given list of AbstractSeoElement elements.

   Checks whether the current list of tabs matches the built tabs and rebuilds tabs if necessary. Updates currentElements

   and shows the rows for the current segment and elements in the summaryPanel.

   @param elements the list of AbstractSeoElement elements used to refresh the overview pane
   */
  public final void refreshElements(List<AbstractSeoElement> elements) {
    // Tabs are rebuilt only when the visible set has changed, which avoids resetting the pane on
    // every refresh. buildTabs needs currentSegment to be set.
    if (!tabPane.getAllTabs().equals(buildTabs())) {
      rebuildTabs();
    }
    this.currentElements = elements;
    summaryPanel.showRows(currentSegment, elements);
  }

  /**

   Passes the URLs tab title to the tab pane and the filter key to the URLs tab listener.

   @param key the filter key to set
   */
  public void setFilterKey(SeoElementFilterKey key) {

    String id = issuesOverviewTab.getTab().getTitle();
    tabPane.openTab(id);
    tabPane.selectTab(id);
    issuesOverviewTab.getSelectionSync().select(key);
  }

  /**

   Opens and selects the API tab of the crawl overview pane.

   Retrieves the API title from the Messages class and opens and selects the tab of that name.

   */
  public final void setApiTitle() {
    String apiTitle = Messages.translateRaw("overviewpanel.api.title");
    tabPane.openTab(apiTitle);
    tabPane.selectTab(apiTitle);
  }

  /**

   Handles the crawl status change event and updates tabs and the crawl overview pane accordingly.


   If the new crawl status is not loading from disk, stops the refresh timeline if it exists, creates a new refresh

   timeline with a KeyFrame that refreshes all tabs every second, sets the cycle count to

   indefinite, and plays the timeline. Invokes the onActivated() method on each tab with the new crawl status,

   then refreshes all tabs.

   @param status the new crawl status
   */
  @Override
  public final void setDataSource(CrawlStatus2 status) {
    // Loading from disk gets no periodic refresh. Any other status replaces the old timeline, so
    // at most one timer ever runs, refreshing every 1000 ms.
    if (status != CrawlStatus2.LOADING_FROM_DISK) {
      if (refreshTimeline != null) {
        refreshTimeline.stop();
      }
      refreshTimeline = new Timeline(
          new KeyFrame(Duration.millis(REFRESH_DELAY_MILLIS), event -> refreshAll()));
      refreshTimeline.setCycleCount(Timeline.INDEFINITE);
      refreshTimeline.play();
    }
    this.tabs.forEach(tab -> tab.setDataSource(status));
    refreshAll();
  }

  /**

   Called when the crawl session is finished.


   This method stops the refresh timeline if it is running, invokes the onDeactivated() method on each tab elements,

   then refreshes all tabs.

   */
  @Override
  public void clear() {
    // The timeline is nulled after stopping so that a later status change does not stop a timeline
    // that is already stopped.
    if (refreshTimeline != null) {
      refreshTimeline.stop();
      refreshTimeline = null;
    }
    this.tabs.forEach(AbstractOverviewPane::clear);
    refreshAll();
  }

  /**

   Called when the crawl session is resumed.

   This method refreshes the current elements and then invokes the onClose() method on each tab elements.
   */
  @Override
  public void refresh() {
    // Passes the last stored elements back in, which may be null if setElements was never called
    // before.
    this.refreshElements(currentElements);
    this.tabs.forEach(AbstractOverviewPane::refresh);
  }

  /**

   Called when there is an update to the data.

   This method resets the cachedListener and runs an action for all tabs.

   @param action the action to be executed for all tabs after the data update
   */
  @Override
  public final void setCallback(Action action) {
    // cachedListener must exist before this runs; getOverviewListener creates it, and the
    // controller calls that in its constructor.
    this.cachedListener.reset();
    CompletionWaiter.runAllThen(tabs, action);
  }

  /**

   Called when the crawl session is paused.


   This method iterates through each tab in the list of tabs and invokes the onRefreshRequested() method for each

   one.

   It also triggers a refresh of all the tabs.
   */
  @Override
  public void reset() {
    this.tabs.forEach(AbstractOverviewPane::reset);
    refreshAll();
  }

  /**

   Called when the crawl session is cleared.


   This method iterates through each tab in the list of tabs and invokes the export() method for each one.

   It also triggers a refresh of all the tabs.
   */
  @Override
  public void export() {
    this.tabs.forEach(AbstractOverviewPane::export);
    refreshAll();
  }

  /**

   Called when the crawl segment is changed.


   If the segment differs from the current one, sets the current segment to the given CrawlEvent object and rebuilds the tabs.

   Also invokes the onResultsUpdated() method for each tab in the list of tabs with the updated CrawlEvent object.

   @param segment the new CrawlEvent object for the updated segment
   */
  @Override
  public final void setFilter(CrawlEvent segment) {
    // Segments are compared by identity. Rebuilding is skipped when the same segment arrives
    // again, which also skips the onResultsUpdated calls.
    if (currentSegment == null || currentSegment.getMode() != segment.getMode()) {
      currentSegment = segment;
      rebuildTabs();
      tabs.forEach(tab -> tab.setFilter(segment));
    }
  }

  /**

   Called when the data changes.


   Invokes the onStop() method for each tab in the list of tabs.

   */
  @Override
  public void update() {
    this.tabs.forEach(AbstractOverviewPane::update);
  }

  /**

   Called when the segment changes.


   Sets the current segment information for each tab in the list of tabs.

   @param segmentInfo the information for the updated segment
   */
  @Override
  public final void setSegment(SegmentInfo segmentInfo) {
    this.tabs.forEach(tab -> tab.setSegment(segmentInfo));
  }

  /**

   Invokes the onShow() method for each tab in the list of tabs.

   */
  public final void onSearchCleared() {
    this.tabs.forEach(AbstractOverviewPane::onShow);
  }

  /**

   Refreshes all tabs.


   Invokes the refreshIfActive() method for each tab in the list of tabs.

   */
  private void refreshAll() {
    this.tabs.forEach(AbstractOverviewPane::refreshIfActive);
  }

  /**

   Checks whether the given tab is enabled.


   If focus mode is on and the tab is not ready, returns false.

   @param tab the tab to check for readiness
   @return true if the tab is enabled, false otherwise
   */
  private boolean isTabEnabled(AbstractOverviewPane tab) {
    // Readiness only matters in focus mode; otherwise every tab counts as enabled.
    if (config.getExcludeConfig().getDisplayConfig().isFocusMode() && !tab.isReady()) {
      return false;
    }
    return true;
  }

  /**

   Builds the list of tabs based on the current segment information and excludes any disabled tabs.


   Initializes the list of tabs with the summary tab. Adds the URLs tab, issues tab, links tab, headings tab,

   sitemaps tab, content tab, and embeddings tab to the list if their respective visibility flags are true and

   they are not disabled.


   @return a list of all the enabled tabs
   */
  private List<CustomisableTab> buildTabs() {
    List<CustomisableTab> newTabs = new ArrayList<>();
    // The summary tab is always present, whatever the segment flags say.
    newTabs.add(summaryPanel.getTab());
    if (this.currentSegment.isShowIssuesTab() && isTabEnabled(issuesOverviewTab)) {
      newTabs.add(issuesOverviewTab.getTab());
    }
    if (this.currentSegment.isShowSiteStructure() && isTabEnabled(siteStructureTab)) {
      newTabs.add(siteStructureTab.getTab());
    }
    if (this.currentSegment.isShowSegments() && isTabEnabled(segmentsTab)) {
      newTabs.add(segmentsTab.getTab());
    }
    if (this.currentSegment.isShowResponseTimes() && isTabEnabled(responseTimesTab)) {
      newTabs.add(responseTimesTab.getTab());
    }
    if (this.currentSegment.isShowApiTab() && isTabEnabled(apiTab)) {
      newTabs.add(apiTab.getTab());
    }
    if (this.currentSegment.isShouldShowLanguageErrorTab() && isTabEnabled(spellingAndGrammarTab)) {
      newTabs.add(spellingAndGrammarTab.getTab());
    }
    if (this.currentSegment.isShouldShowEmbeddingsTab() && isTabEnabled(embeddingsTab)) {
      newTabs.add(embeddingsTab.getTab());
    }
    return newTabs;
  }

  /**
   Rebuilds the tab pane with the current list of tabs.
   */
  private void rebuildTabs() {
    LOG.info("Rebuilding crawl overview tabs");
    // The key includes the segment's dev name, so each segment keeps its own tab layout.
    tabPane.setTabs(buildTabs(), "CrawlOverviewPane_" + this.currentSegment.getMode().getDevName());
  }
}
