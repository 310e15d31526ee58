/*
 * Builds the Segments overview tab as a vertical split pane. The top holds a toolbar (export
 * button, view dropdown, settings button), a filter bar and a centre pane; the bottom holds the
 * times view. Picking a view in the dropdown rebuilds the filter bar, swaps the centre between the
 * segments table and the issues tree, and repoints currentView, which export uses to build file
 * names. Content reloads only while segments are configured, and it also reloads when the crawl
 * limits list changes. Build instances through create, which registers the panel and attaches the
 * tab that isTabActive depends on.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.ChartItemSource;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.ui.crawloverview.segments.table.SiteStructurePanel;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabManagerListener;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class SegmentsOverviewPanel extends AbstractOverviewPane implements StateListener {
  private static final Logger LOG = LogManager.getLogger(SegmentsOverviewPanel.class);
  /**
   * Config key for the split-pane divider offset. onShow writes it and onHide reads it back.
   */
  private static final String HEIGHT_KEY = "ui.overview.segments.height";

  private final VBox topBox = new VBox(5);
  private final BorderPane centerPane = new BorderPane();
  private final SplitPane splitPane = new SplitPane();
  /**
   * Every node here is disabled on each setDataSource call and re-enabled by clear.
   */
  private final List<Node> disableableNodes = new ArrayList<>();
  private final SegmentsTable segmentsView;
  final SiteStructurePanel issuesView;
  final OverviewPane timesView;
  private final javafx.scene.layout.HBox filterBar = new javafx.scene.layout.HBox();
  /**
   * Attached to the segments panel by refreshSegments and detached by setDataSource when a crawl
   * is loaded from disk.
   */
  private final TabManagerListener loadListener = new RefreshListener(this);
  /**
   * Must be set through setContextMenu before the settings button is clicked, or showSegmentsMenu
   * throws NullPointerException from requireNonNull.
   */
  private Notifier contextMenu;
  private final SeoElementPanel segments;

  // Tracks the active view for export naming.
  private Supplier<String> currentView;

  /**
   * Private so that callers go through create; isTabActive reports false until create has called
   * setTab.
   */
  private SegmentsOverviewPanel(
      final CrawlSessionResults results,
      final MainWindowController controller,
      final ResultsState resultsState,
      final SeoElementPanel segments,
      final LimitsManager limits) {
    super(results);

    // Create both views up-front; only one is attached to centerPane at a time.
    this.segmentsView = new SegmentsTable(results, limits, resultsState, controller::onSegmentChanged);
    // isTabActive is passed as a method reference, so the issues view reads the tab state at call
    // time, after create has attached the tab.
    this.issuesView =
        new SiteStructurePanel(results, limits, resultsState, segments, this::isTabActive);
    this.timesView = new OverviewPane(results, limits, resultsState, segments::getOpenSeoElements);
    this.segments = segments;

    // Holds view-specific controls supplied by the selected view.
    filterBar.setAlignment(javafx.geometry.Pos.CENTER_LEFT);

    // Top box: toolbar, filter bar and the selected view
    topBox.setPadding(new Insets(5));

    final DropDown<OverviewType> dropdown =
        new DropDown<>(OverviewType.valuesList(), SizeUnit::getLocalizedName);
    // The order matters: the chosen view fills filterBar first, then takes the centre pane, then
    // currentView switches so export names match it, and loadContent runs last against the new
    // layout. For example, choosing ISSUES installs the issues toolbar and tree, and export file
    // names end with issuesView.getKey().
    dropdown.setOnAction(
        view -> {
          LOG.info("Setting Segments Overview to view: {}", view);
          // The times view is told about every selection, including ISSUES.
          timesView.select(view);
          if (view == OverviewType.ISSUES) {
            issuesView.buildToolbar(filterBar);
            centerPane.setCenter(issuesView.getView());
            currentView = issuesView::getKey;
          } else {
            segmentsView.populateControls(filterBar, view);
            centerPane.setCenter(segmentsView.getNode());
            currentView = segmentsView::getTitle;
          }
          loadContent();
        });
    dropdown.selectFirst();
    dropdown.setId("segments_view_dropdown");

    final Button exportButton =
        new ButtonBuilder()
            .text(Messages.translate("button.export"))
            .graphic(FontAwesome.Glyph.UPLOAD)
            .id(
                ElementIds.detailTableExportButton(
                    Messages.translate("overviewpanel.responsetimes.title")))
            .eventHandler(
                () -> {
                  // A new exporter is made per click, and the owner window is looked up from
                  // centerPane only when the exporter asks for it.
                  final AbstractBulkExporter exporter =
                      new SerpExportState(
                          () -> FxThreads.findOwnerWindow(centerPane), this.results);

                  // Chart source of the selected view, handed to the exporter
                  final ChartItemSource chartSource =
                      dropdown.getSelectedItem() == OverviewType.ISSUES
                          ? issuesView.createTableWrapper()
                          : segmentsView.getFilterModel();

                  String content = Messages.translate(
                      "overviewpanel.segments.report_name", dropdown.getSelectedItem().getLocalizedName());
                  // Lower-cased with the default locale, and only spaces are replaced. For
                  // example, a report name "Segments Issues" with view title "Top Level" gives
                  // "segments_issues_top_level". The same string is passed as all three names.
                  String fileName = (content + "_" + currentView.get())
                      .toLowerCase(Locale.getDefault())
                      .replace(" ", "_");

                  exporter.exportNamedView(
                      this.results.getSession(DiffType.CRAWL).getMode(),
                      fileName,
                      fileName,
                      fileName,
                      chartSource);
                })
            .build();
    segmentsView
        .countProperty()
        .addListener(
            (observable, oldValue, newValue) -> exportButton.setDisable(segmentsView.isEnabled()));

    final Button settingsButton =
        new ButtonBuilder()
            .graphic(FontAwesome.Glyph.COG)
            .tooltip(Messages.translate("menu.configuration.segments.tooltip"))
            .eventHandler(this::showSegmentsMenu)
            .build();

    final HBox toolbar =
        new HBox(
            10,
            exportButton,
            Spacers.hgrowSpacer(Priority.ALWAYS),
            new Label(Messages.translate("overviewpanel.segments.view")),
            dropdown.getNode(),
            settingsButton);
    toolbar.setAlignment(Pos.CENTER);
    toolbar.setId("segments_toolbar");

    // The centre pane is added last so the selected view sits below the toolbar and filter bar.
    topBox.getChildren().addAll(toolbar, filterBar, centerPane);
    // Start with the segments view
    centerPane.setCenter(segmentsView.getNode());
    // Index 0 is the top and index 1 is the bottom once the orientation is vertical; the divider
    // between them is what HEIGHT_KEY stores.
    splitPane.getItems().add(0, topBox);
    splitPane.getItems().add(1, timesView.getPane());
    splitPane.orientationProperty().set(Orientation.VERTICAL);

    // Any change to the crawl limits list triggers loadContent, which does nothing while no
    // segments are configured.
    limits.limitsFor(DiffType.CRAWL).getAllItems().addListener(
        (ListChangeListener<Object>) change -> SegmentsOverviewPanel.this.loadContent());
    // Attaches loadListener and updates every times-view chart once at construction.
    refreshSegments();
  }

  /**
   * Registers the panel with the controller, then wraps its split pane in a tab whose title is
   * translated, whose raw key is kept, and whose id is derived from the title.
   */
  public static SegmentsOverviewPanel create(
      final CrawlSessionResults results,
      final MainWindowController controller,
      final ResultsState state,
      final SeoElementPanel segments,
      final LimitsManager limits) {
    final var overviewPanel = new SegmentsOverviewPanel(results, controller, state, segments, limits);
    controller.addOverview(overviewPanel);

    final String title = Messages.translate("overviewpanel.segments.title");
    final var tab =
        new CustomisableTab(
            title, Messages.translateRaw("overviewpanel.segments.title"), overviewPanel.splitPane);
    overviewPanel.setTab(tab);
    overviewPanel.getTab().setTabId(ElementIds.overviewTab(overviewPanel.getTab().getTitle()));
    return overviewPanel;
  }

  /**
   * False before create has set the tab.
   */
  private boolean isTabActive() {
    return null != this.tab && this.tab.isActive();
  }

  @Override
  public final void setDataSource(final CrawlStatus2 status) {
    super.setDataSource(status);
    disableableNodes.forEach(n -> n.setDisable(true));

    if (status == CrawlStatus2.LOADING_FROM_DISK) {
      segments.removeTabListener(loadListener);
      timesView.updateCharts();
    }
  }

  @Override
  public final void clear() {
    super.clear();
    disableableNodes.forEach(n -> n.setDisable(false));
  }

  @Override
  public final void reset() {
    issuesView.resetTree();
  }

  @Override
  public final void refresh() {
    refreshSegments();
    // Refresh the issues view on the FX thread
    Platform.runLater(issuesView::rebuildTree);
  }

  @Override
  public final void export() {
    refreshSegments();
  }

  @Override
  public final boolean isReady() {
    return results.getSpiderConfig().getSegmentsConfig().hasSegments();
  }

  @Override
  public final void onShow(final ModeScopedConfig config) {
    ModeScopedConfig.getDividerOffset(splitPane).ifPresent(h -> config.setInt(HEIGHT_KEY, h));
  }

  @Override
  public final void onHide(final ModeScopedConfig config) {
    final int height = config.getInt(HEIGHT_KEY, SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT);
    ModeScopedConfig.setDividerOffset(splitPane, height);
  }

  public final void setContextMenu(final Notifier contextMenu) {
    this.contextMenu = contextMenu;
  }

  /**
   * Refreshes nothing while no segments are configured, which is the same condition isReady reports.
   */
  @Override
  protected final void loadContent() {
    if (results.getSpiderConfig().getSegmentsConfig().hasSegments()) {
      // Pushes the inherited segment into the table, then rebuilds the issues tree and refreshes
      // the current times view.
      segmentsView.setCount(segment);
      issuesView.rebuildTree();
      timesView.refreshCurrent();
    }
  }

  @Override
  protected final void onSegmentChange() {
    segmentsView.selectSegment(segment);
  }

  private void showSegmentsMenu() {
    // The translated menu label is turned into a JavaFX id to choose which menu entry to show.
    Objects.requireNonNull(contextMenu).show(JavaFxIds.fromUserFacingString(Messages.translate("menu.configuration.segments")));
  }

  private void refreshSegments() {
    // Paired with removeTabListener in setDataSource.
    segments.addTabListener(loadListener);
    timesView.updateAll();
  }
}
