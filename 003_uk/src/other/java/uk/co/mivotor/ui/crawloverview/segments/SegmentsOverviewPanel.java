package uk.co.mivotor.ui.crawloverview.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ReportExporter;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.OverviewPanel;
import uk.co.mivotor.ui.crawloverview.overview.SiteStructurePanel;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabCallbacks;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.layout.Spacers;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Overview panel for segmentation, showing a selectable view of the segment data above the
 * segment charts.
 */
public final class SegmentsOverviewPanel extends OverviewPanel implements SettingsObserver {
  /**
   * Panel for segmentation: a toolbar, shared filter bar and selected view on top, segment charts
   * below, split vertically.
   */
  private static final Logger LOG = LogManager.getLogger(SegmentsOverviewPanel.class);
  private static final String HEIGHT_SETTING = "ui.overview.segments.height";

  /**
   * The tabs model with which the refresh callback is registered.
   */
  private final MainTabsPanel model;

  /**
   * Holds the toolbar, the filter bar and the current view.
   */
  private final VBox contentBox = new VBox(5);

  /**
   * The pane that holds the currently selected view.
   */
  private final BorderPane centerPane = new BorderPane();

  /**
   * Splits the content from the segment charts.
   */
  private final SplitPane splitPane = new SplitPane();

  /**
   * Controls that are disabled while the UI state changes.
   */
  private final List<Node> controls = new ArrayList<>();

  /**
   * The view used for every selection other than issues.
   */
  private final SegmentsOverviewTable overviewView;

  /**
   * View of the linked issues panel.
   */
  final SiteStructurePanel issuesView;

  /**
   * The lower pane of the split, holding the segment charts.
   */
  final SegmentsChartsPane segmentSelector;

  /**
   * The shared filter bar.
   */
  private final HBox filterBar = new HBox();

  /**
   * Callback registered with the tabs model.
   */
  private final TabCallbacks refresher = new SegmentRefreshListener(this);

  /**
   * The configuration dialog for segmentation.
   */
  private MessageSink configDialog;

  /**
   * The current view that is being shown in the pane.
   */
  private OverviewPane currentView;

  /**
   * Main constructor.
   *
   * @param results access to the main application crawl data
   * @param mainWindow the main window controller of the application
   * @param tabState the shared state between the main window and the tabs
   * @param model the tabs model of the application
   * @param stats the computed statistics
   */
  private SegmentsOverviewPanel(
      ResultsManager results,
      MainWindowController mainWindow,
      TabStateHolder tabState,
      MainTabsPanel model,
      StatsManager stats) {
    // The three views are built before the layout because the layout and toolbar reference their
    // nodes.
    super(results);
    this.overviewView = new SegmentsOverviewTable(results, stats, tabState, mainWindow::applySegment);
    this.issuesView = new SiteStructurePanel(results, stats, tabState, model);
    this.segmentSelector = new SegmentsChartsPane(results, stats, tabState, model::getSeoElements);
    this.model = model;
    this.filterBar.setAlignment(Pos.CENTER_LEFT);

    this.contentBox.setPadding(new Insets(5));
    // Child order sets the vertical layout: toolbar, then filter bar, then the selected view.
    this.contentBox.getChildren().addAll(
        createToolbar(),
        this.filterBar,
        this.centerPane);
    this.centerPane.setCenter(this.overviewView.getNode());

    // Index 0 is the top pane and index 1 the bottom; the stored divider height applies to this
    // order.
    this.splitPane.getItems().add(0, this.contentBox);
    this.splitPane.getItems().add(1, this.segmentSelector.getNode());
    this.splitPane.orientationProperty().set(Orientation.VERTICAL);

    stats.getStats(CrawlStorageType.CRAWL).getChanges()
        .addListener((ListChangeListener<Object>) change -> onShow());
    // Registers the refresh callback and builds the charts once at construction.
    refreshContent();
  }

  /**
   * Factory method to create the panel with an observer hook.
   *
   * @param results access to the main application crawl data
   * @param mainWindow the main window controller of the application
   * @param tabState the shared state between the main window and the tabs
   * @param model the tabs model of the application
   * @param stats the computed statistics
   * @return the overview panel for this tab.
   */
  public static SegmentsOverviewPanel create(
      ResultsManager results,
      MainWindowController mainWindow,
      TabStateHolder tabState,
      MainTabsPanel model,
      StatsManager stats) {
    var overviewPanel = new SegmentsOverviewPanel(results, mainWindow, tabState, model, stats);
    // Registered before the tab is added so the panel receives state and settings events from the
    // start.
    mainWindow.registerObserver(overviewPanel);

    overviewPanel.addTab(
        new CustomisableTab(
            Messages.get("overviewpanel.segments.title"),
            Messages.getTooltip("overviewpanel.segments.title"),
            overviewPanel.splitPane));
    // The tab id comes from the tab title, so the title must be set on the tab before this line.
    overviewPanel.getTab().setTabId(ComponentIds.overviewTab(overviewPanel.getTab().getTitle()));
    return overviewPanel;
  }

  @Override
  final public void onStateChanged(UiStateEvent state) {
    super.onStateChanged(state);
    // Every state change disables the stored controls until enableControls runs again.
    this.controls.forEach(node -> node.setDisable(true));
    if (state == UiStateEvent.LOADING_FROM_DISK) {
      // When loading from disk, the refresh callback is unregistered and the charts cleared;
      // refreshContent registers the callback again.
      this.model.removeTab(this.refresher);
      this.segmentSelector.resetCharts();
    }
  }

  @Override
  final public void enableControls() {
    super.enableControls();
    this.controls.forEach(node -> node.setDisable(false));
  }

  @Override
  final public void refreshIssues() {
    this.issuesView.resetModel();
  }

  @Override
  public final void onCrawlRefresh() {
    refreshContent();
    // Reloading issue segments is deferred to run after the current event, once refreshContent has
    // finished.
    Platform.runLater(this.issuesView::reloadSegments);
  }

  @Override
  public final void onDataChanged() {
    refreshContent();
  }

  @Override
  public final boolean isAvailable() {
    // Available only while the state holder reports true; onShow uses the same condition.
    return this.results.getConfig().getStateHolder().getState();
  }

  @Override
  public final void onChange(UiSettings settings) {
    // Stores the divider position in pixels so onReset can restore it.
    settings.putInt(HEIGHT_SETTING, settings.getDividerPixels(this.splitPane));
  }

  @Override
  public final void onReset(UiSettings settings) {
    // Falls back to the default height when no value has been stored.
    var height = settings.getInt(HEIGHT_SETTING, SeoSpiderUi.DEFAULT_SEGMENTS_HEIGHT);
    settings.setDividerPixels(this.splitPane, height);
  }

  public final void setConfigDialog(MessageSink sink) {
    this.configDialog = sink;
  }

  @Override
  final protected void onShow() {
    if (this.results.getConfig().getStateHolder().getState()) {
      // The table depth is set before the issues and charts reload, so all three match the current
      // depth.
      this.overviewView.setDepth(this.depth);
      this.issuesView.reloadSegments();
      this.segmentSelector.refreshCurrent();
    }
  }

  @Override
  final protected void onHide() {
    // On hide the table selects the segment at the current depth.
    this.overviewView.selectSegment(this.depth);
  }

  private void refreshContent() {
    // Runs on every crawl refresh or data change, so the callback may be registered repeatedly;
    // duplicates are handled by the model.
    this.model.addTab(this.refresher);
    this.segmentSelector.rebuild();
  }

  private HBox createToolbar() {
    var viewSelector = new DropdownSelector<>(OverviewSegment.all(), Labeled2::label);
    viewSelector.onSelect(view -> selectView(view));
    // Selecting the first view calls selectView and so onShow; this depends on the centre pane and
    // views already being created by the constructor.
    viewSelector.selectFirst();
    viewSelector.setId("segments_view_dropdown");

    var exportButton = new ButtonBuilder()
        .text(Messages.get("button.export"))
        .icon(Glyph.UPLOAD)
        .nodeId(ComponentIds.detailTableExportButton(Messages.get("overviewpanel.responsetimes.title")))
        .disabled()
        .onAction(() -> {
          var factory = new ExportLocationChooser(() -> WindowUtils.windowOf(this.centerPane),
              this.results);
          // The issues view exports its tree; every other view exports the table's summary.
          ReportExporter sink = (viewSelector.getSelectedValue() == OverviewSegment.ISSUES)
              ? this.issuesView.getTreeSelector()
              : this.overviewView.getSummaryType();
          var segmentType = viewSelector.getSelectedValue();
          var export = Messages.format("overviewpanel.segments.report_name", segmentType.label());
          export += "_" + currentView.getLabel();
          // The name is lowercased with spaces replaced by underscores. For example "Segments
          // Response Codes_All" becomes "segments_response_codes_all".
          export = export.toLowerCase().replace(" ", "_");

          factory
              .exportReport(
                  this.results.sessionFor(CrawlStorageType.CRAWL).getConfig(),
                  export,
                  export,
                  export,
                  sink);
        })
        .build();
    // The button state depends only on the table; it is recalculated on depth changes, not when
    // the view switches.
    this.overviewView.depthProperty().addListener(
        (ChangeListener<Number>) (observable, oldValue, newValue) ->
            exportButton.setDisable(this.overviewView.isEmpty()));

    var options = new ButtonBuilder()
        .icon(Glyph.COG)
        .tooltip(Messages.get("menu.configuration.segments.tooltip"))
        .onAction(() -> showSegmentsMenu())
        .build();

    var toolbar =
        new HBox(
            10,
            exportButton,
            Spacers.spacer(Priority.ALWAYS),
            new Label(Messages.get("overviewpanel.segments.view")),
            viewSelector.getNode(),
            options);
    toolbar.setAlignment(Pos.CENTER);
    toolbar.setId("segments_toolbar");
    return toolbar;
  }

  /**
   * Shows the selected type of view in the center pane.
   */
  private void selectView(OverviewSegment view) {
    // Called on every dropdown selection, including the first one made while the toolbar is being
    // built.
    LOG.info("Setting Segments Overview to view: {}", view);
    this.segmentSelector.showChart(view);
    if (view == OverviewSegment.ISSUES) {
      // The filter bar is shared by both views, so whichever view is shown binds it.
      this.issuesView.bindFilterBar(this.filterBar);
      this.centerPane.setCenter(this.issuesView.getNode());
      this.currentView = this.issuesView;
    } else {
      this.overviewView.showView(this.filterBar, view);
      this.centerPane.setCenter(this.overviewView.getNode());
      this.currentView = this.overviewView;
    }
    // Refreshes the newly shown view straight away instead of waiting for the next show event.
    onShow();
  }

  private void showSegmentsMenu() {
    // setConfigDialog must be called before the menu is used; otherwise this throws a
    // NullPointerException.
    Objects.requireNonNull(this.configDialog)
        .show(CssIds.forLabel(Messages.get("menu.configuration.segments")));
  }

}
