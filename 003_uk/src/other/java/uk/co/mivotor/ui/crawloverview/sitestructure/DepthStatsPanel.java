/*
 * Builds the crawl depth statistics panel. It is a BorderPane whose toolbar holds an export
 * button, a title and a dropdown that swaps the centre between a tabular view and a bar chart. The
 * spider mode passed to the constructor picks both sources: crawl-diff mode uses the diff view and
 * diff series, and every other mode reads depth stats from the CRAWL session. The depth field is
 * shared state, because the chart's data supplier reads it whenever values are pulled. For that
 * reason setDepth stores it before passing it to the view and asking the chart to update.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import static uk.co.mivotor.seospider.messages.Messages.get;
import static uk.co.mivotor.utils.fx.scene.nodes.Spacers.spacer;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.ui.crawloverview.OverviewRow;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.ui.crawloverview.charts.StatsChartDataSource;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.fx.scene.WindowUtils;
import uk.co.mivotor.utils.utils.Labeled2;

public class DepthStatsPanel {
  private final Region root;
  private final StatsBarChart depthStats;
  private final Label titleLabel = new Label(get("overviewpanel.depth_stats.title"));
  private static String toolbarId = "site_structure_toolbar_id";
  private static String viewDropdownId = "site_structure_view_dropdown_id";
  private final OverviewRow chartView;
  private Node chartContainer;
  private Button exportButton;

  /**
   * Starts at 1 and is read lazily by the non-diff chart supplier, so it must be assigned before
   * depthStats.updateValues runs.
   */
  private int depth = 1;

  public DepthStatsPanel(SpiderMode spiderMode, ResultsManager resultsManager) {
    // The view is chosen once here; changing the mode later has no effect on an existing panel.
    chartView =
        spiderMode == SpiderMode.CRAWL_DIFF
            ? new CrawlDiffDepthView(resultsManager)
            : new DepthStatsTableView(
                () -> resultsManager.getSession(CrawlStorageType.CRAWL).getDepthStats());
    StatsChartDataSource statsChartDataSource =
        spiderMode == SpiderMode.CRAWL_DIFF
            ? new CrawlDiffSeriesSource(resultsManager)
            : new CategoryColours(
                () -> resultsManager.getSession(CrawlStorageType.CRAWL).getDepthStats().atDepth(depth));

    // formatDepth labels the depth categories, so a depth of 10 is shown as "10+".
    depthStats = new StatsBarChart(null, statsChartDataSource, DepthStatsPanel::formatDepth);

    exportButton =
        new ButtonBuilder()
            .withText(get("button.export"))
            .withTooltip(get("button.export.tooltip"))
            .withStyleId("site_structure_depth_stats_export_button")
            .withGlyph(FontAwesome.Glyph.UPLOAD)
            .disable()
            .withAction(
                () -> {
                  // The window is looked up through getWindow at click time, not at construction,
                  // so it reflects wherever the panel has been placed by then.
                  ExportLocationChooser locationChooser = new ExportLocationChooser(this::getWindow, resultsManager);
                  String depthLabel = get("overviewpanel.site_structure.column.crawl_depth");
                  // The same localised crawl-depth label fills all three label arguments, and the
                  // summary type comes from whichever view is active.
                  locationChooser.exportSummary(
                      CrawlStorageType.CRAWL, depthLabel, depthLabel, depthLabel, chartView.getSummaryType());
                })
            .build();

    // The button starts disabled and is re-evaluated on each depth change: it stays disabled while
    // the view reports itself expanded and is enabled otherwise.
    chartView
        .depthProperty()
        .addListener((observable, oldValue, newValue) -> exportButton.setDisable(chartView.isExpanded()));
    // The button is wrapped in its own pane so that disableContainer and enableContainer can
    // toggle it independently of the button's own disable state.
    chartContainer = new StackPane(exportButton);

    titleLabel.setId("sf_charts_title");

    BorderPane borderPane = new BorderPane();
    borderPane.setMinHeight(0);
    // getResource returns null if the stylesheet is not on the classpath, which would make
    // toExternalForm throw during construction.
    borderPane.getStylesheets().add(DepthStatsPanel.class.getResource("/css/charts.css").toExternalForm());

    DropdownSelector<DepthStatsViewType> viewType =
        new DropdownSelector<>(List.of(DepthStatsViewType.values()), Labeled2::label);
    viewType.setId(viewDropdownId);
    viewType.setOnSelectionChanged(
        type -> {
          // Only TABLE shows the export button, since the export uses the table view's summary
          // type. Any other enum value reaches default and throws.
          switch (type) {
            case TABLE:
              {
                borderPane.setCenter(chartView.getNode());
                exportButton.setVisible(true);
                break;
              }
            case CHART:
              {
                borderPane.setCenter(depthStats.asNode());
                exportButton.setVisible(false);
                break;
              }
            default:
              throw new IllegalStateException("Unexpected view type: " + type);
          }
        });
    viewType.enableItem(DepthStatsViewType.CHART);

    ToolBar toolBar = new ToolBar();
    toolBar.setPrefHeight(33);
    toolBar.setId(toolbarId);
    // The order sets the layout: export on the left, two ALWAYS-growing spacers sharing free space
    // around the title, and the view selector on the right.
    toolBar
        .getItems()
        .addAll(
            chartContainer,
            spacer(Priority.ALWAYS),
            titleLabel,
            spacer(Priority.ALWAYS),
            new Label(get("overviewpanel.depth_stats.view")),
            viewType.getNode());

    borderPane.setTop(toolBar);
    this.root = borderPane;
  }

  public final Node getRoot() {
    return root;
  }

  /**
   * Resets only the table view; the chart is refreshed through setDepth instead.
   */
  public final void refreshView() {
    chartView.reset();
  }

  final void disableContainer() {
    chartContainer.setDisable(true);
  }

  final void enableContainer() {
    chartContainer.setDisable(false);
  }

  public final void setDepth(int depth) {
    this.depth = depth;
    chartView.setDepth(depth);
    depthStats.updateValues();
  }

  /**
   * Example: 3 becomes "3" and 10 becomes "10+"; no other value gets a suffix.
   */
  private static String formatDepth(int depth) {
    return depth + (depth == 10 ? "+" : "");
  }

  private Window getWindow() {
    return WindowUtils.windowOf(root);
  }
}
