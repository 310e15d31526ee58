package uk.co.mivotor.ui.crawloverview.c;

import static uk.co.mivotor.utils.V.g.b.Spacers.spacer;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlResults;
import seo.spider.results.ResultType;
import seo.spider.ui.CrawlModeEvent;
import seo.spider.ui.CrawlStartEvent;
import seo.spider.ui.PanelHost;
import seo.spider.ui.SettingsStore;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TableSettings;
import seo.spider.ui.l.LayoutStorable;
import seo.spider.ui.l.LayoutStore;

import uk.co.mivotor.seospider.ui.Defaults;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.ui.Help;
import uk.co.mivotor.ui.crawloverview.OverviewPanel;
import uk.co.mivotor.ui.crawloverview.OverviewTable;
import uk.co.mivotor.ui.crawloverview.b.ChartDataSource;
import uk.co.mivotor.ui.crawloverview.b.StatsBarChart;
import uk.co.mivotor.utils.V.a.ButtonBuilder;
import uk.co.mivotor.utils.V.b.Section;
import uk.co.mivotor.utils.V.g.Layouts;

/**
 * Shows a list of the response times per depth.
 */
public class ResponseTimesPanel extends OverviewPanel implements LayoutStorable {
  
  /**
   * Layout store key for the chart height in the split pane.
   */
  private static final String HEIGHT_KEY = "ui.overview.response_times_graph.height";

  private final SplitPane splitPane;
  private AverageLabel averageLabel;
  private Node toolBar;
  private OverviewTable table;
  private StatsBarChart chart;

  /**
   * Private so panels are made only through create, which also registers them with the host.
   */
  private ResponseTimesPanel(CrawlResults results) {
    super(results);
    averageLabel = new CrawlAverageLabel(results);
    splitPane = new SplitPane();
    splitPane.orientationProperty().set(Orientation.VERTICAL);
  }

  /**
   * Creates a new {@link ResponseTimesPanel} and adds it to the specified
   * {@link PanelHost}.
   */
  public static ResponseTimesPanel create(CrawlResults results, PanelHost host) {
    ResponseTimesPanel panel = new ResponseTimesPanel(results);
    host.addPanel(panel);
    Section section = new Section(
        Messages.getString("overviewpanel.responsetimes.title"),
        Messages.getTooltip("overviewpanel.responsetimes.title"), panel.splitPane);
    panel.addSection(section);
    panel.getPanelHost().addHelp(Help.of(panel.getPanelHost().getSection()));
    return panel;
  }

  /**
   * Assumes onModeChanged has run, since table is null until then.
   */
  @Override
  public void dispose() {
    table.dispose();
    super.dispose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onCrawlStart(CrawlStartEvent evt) {
    super.onCrawlStart(evt);
    // Export is disabled while a crawl runs and enabled again on stop.
    toolBar.setDisable(true);
  }

  @Override
  public void onCrawlStop() {
    super.onCrawlStop();
    toolBar.setDisable(false);
  }

  @Override
  public final void onModeChanged(CrawlModeEvent evt) {
    // The table, label and chart are rebuilt on each mode change so diff mode compares two result
    // sets while other modes show one crawl.
    table = evt.getMode() == SpiderMode.CRAWL_DIFF
        ? new CrawlDiffTable(results)
        : new CrawlTimesTable(() -> results.getResultSet(ResultType.CRAWL).getTimings());

    averageLabel = evt.getMode() == SpiderMode.CRAWL_DIFF
        ? new DiffAverageLabel(results)
        : new CrawlAverageLabel(results);

    final Button exportLabel =
        new ButtonBuilder().text(Messages.getString("button.export"))
            .icon(FontAwesome.Glyph.UPLOAD)
            .tooltip(Help.tooltip(
                Messages.getString("overviewpanel.responsetimes.title")))
            .button()
            .onAction(this::registerSettings).build();
    
    // The export button tracks whether the table has rows each time its depth changes.
    table.depthProperty().addListener((p, o, n) -> {
      exportLabel.setDisable(table.isEmpty());
    });

    ToolBar tb = new ToolBar();
    tb.getItems().add(exportLabel);
    tb.setPrefHeight(33);
    toolBar = tb;

    BorderPane contents = new BorderPane();
    contents.setMinHeight(0);
    contents.setTop(toolBar);
    contents.setCenter(table.getNode());
    contents.setBottom(averageLabel.node());
    // The split pane is emptied before both parts are re-added at fixed positions, keeping the
    // table at index 0 and the chart at index 1.
    splitPane.getItems().clear();
    splitPane.getItems().add(0, contents);

    // Graph

    Label chartTitle = new Label(Messages.getString("overviewpanel.responsetimes.title"));
    chartTitle.setId("sf_charts_title");
    
    ToolBar ctb = new ToolBar(spacer(Priority.ALWAYS), chartTitle, spacer(Priority.ALWAYS));
    ctb.setPrefHeight(33);
    
    ChartDataSource source;
    if (evt.getMode() == SpiderMode.CRAWL_DIFF) {
      source = new DiffBucketSource(results);
    } else {
      // The supplier reads depth when called, so the chart follows the current depth rather than
      // the one at mode change.
      source = new AllBucketsDataSource(() -> results.getResultSet(ResultType.CRAWL).getTimings().get(depth));
    }

    // Labels match the table: bucket 10 shows as "10+", others as a range like "3 - 4".
    chart = new StatsBarChart(null, source, i -> i != 10 ? i + " - " + (i + 1) : i + "+");
    
    BorderPane chartPane = new BorderPane();
    chartPane.getStylesheets().add(ResponseTimesPanel.class.getResource("/css/charts.css").toExternalForm());
    chartPane.setMinHeight(0);
    chartPane.setTop(ctb);
    chartPane.setCenter(chart.node());

    splitPane.getItems().add(1, chartPane);
    // The chart keeps its height when the window resizes; the table takes the extra space.
    SplitPane.setResizableWithParent(chartPane, false);
  }
  
  @Override
  public final void saveLayout(LayoutStore layout) {
    layout.put(HEIGHT_KEY, layout.getDividerHeight(splitPane));
  }
  
  @Override
  public final void restoreLayout(LayoutStore layout) {
    // Falls back to the default graph height when no layout was stored.
    int height = layout.getInt(HEIGHT_KEY, Defaults.GRAPH_HEIGHT);
    layout.setDividerHeight(splitPane, height);
  }

  @Override
  protected void refresh() {
    // Table, label and chart all refresh from the same depth.
    table.update(depth);
    averageLabel.update(depth);
    chart.updateData();
  }

  @Override
  protected final void onUpdate() {
    refresh();
  }

  @Override
  public final boolean isEnabledForCurrentResults() {
    return results.getTabs().getCurrent().isEnabled();
  }

  private void registerSettings() {
    final SettingsStore settings =
        new TableSettings(
            () -> Layouts.sizes(splitPane),
            results);

    final String name =
        Messages.getString("overviewpanel.responsetimes.column.time_secs");
    settings.register(results.getResultSet(ResultType.CRAWL).getColumns(), name, name, name,
        table.getExporter());
  }
}
