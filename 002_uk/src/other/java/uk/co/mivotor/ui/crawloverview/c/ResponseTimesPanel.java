/*
 * Shows response-time buckets for the selected depth in a vertical split pane: a table with an
 * export toolbar and an average label sit above a bar chart. create builds the panel and registers
 * it with its host. The table, label, toolbar and chart exist only after onModeChanged, which
 * rebuilds all of them for crawl-diff or normal crawl mode. refresh then passes the current depth
 * to the table, the label and the chart in that order, and the chart divider height is saved and
 * restored through the layout store.
 */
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
import uk.co.mivotor.ui.crawloverview.responsetimes.ResponseTimeRow;
import java.util.function.Supplier;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import seo.spider.spider.SpiderController;

/**
 * Shows a list of the response times per depth.
 */
public class ResponseTimesPanel extends OverviewPanel implements LayoutStorable {
  
  /**
   * Layout-store key for the chart divider height, written by saveLayout and read by
   * restoreLayout.
   */
  private static final String HEIGHT_KEY = "ui.overview.response_times_graph.height";

  /**
   * Item 0 holds the toolbar, table and average label, and item 1 holds the chart; onModeChanged
   * replaces both.
   */
  private final SplitPane splitPane;
  private AverageLabel averageLabel;
  /**
   * toolBar, table and chart stay null until onModeChanged runs, and the crawl, refresh and
   * dispose handlers dereference them.
   */
  private Node toolBar;
  private OverviewTable table;
  private StatsBarChart chart;

  /**
   * Private so that panels are built through create, which also attaches the section and help.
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
    // Export is unavailable while a crawl runs and comes back when it stops.
    toolBar.setDisable(true);
  }

  @Override
  public void onCrawlStop() {
    super.onCrawlStop();
    toolBar.setDisable(false);
  }

  @Override
  public final void onModeChanged(CrawlModeEvent evt) {
    // CrawlTimesTable calls the supplier each time it rebuilds its rows, so it sees the latest
    // crawl timings.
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
    
    // The export button is enabled or disabled from table.isEmpty each time the table's depth
    // property changes, not when it is built.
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
    // Clearing first stops repeated mode changes from stacking extra panes, and contents must sit
    // at index 0 before the chart is added at index 1.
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
      // depth is read when the chart asks for values, so chart.updateData in refresh follows the
      // current depth.
      source = new AllBucketsDataSource(() -> results.getResultSet(ResultType.CRAWL).getTimings().get(depth));
    }

    // Index 10 becomes "10+", and every other index i becomes "i - i+1", matching the table's
    // bucket labels.
    chart = new StatsBarChart(null, source, i -> i != 10 ? i + " - " + (i + 1) : i + "+");
    
    BorderPane chartPane = new BorderPane();
    chartPane.getStylesheets().add(ResponseTimesPanel.class.getResource("/css/charts.css").toExternalForm());
    chartPane.setMinHeight(0);
    chartPane.setTop(ctb);
    chartPane.setCenter(chart.node());

    splitPane.getItems().add(1, chartPane);
    // When the window is resized, the chart pane keeps its height and the table area takes the
    // change.
    SplitPane.setResizableWithParent(chartPane, false);
  }
  
  @Override
  public final void saveLayout(LayoutStore layout) {
    layout.put(HEIGHT_KEY, layout.getDividerHeight(splitPane));
  }
  
  @Override
  public final void restoreLayout(LayoutStore layout) {
    // Falls back to Defaults.GRAPH_HEIGHT when no height was saved.
    int height = layout.getInt(HEIGHT_KEY, Defaults.GRAPH_HEIGHT);
    layout.setDividerHeight(splitPane, height);
  }

  @Override
  protected void refresh() {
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
    // The export settings take the split pane's current sizes and the crawl result set's columns,
    // and the table's exporter produces the output. The one message string fills all three name
    // arguments.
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

/**
 * Table of URL count and percentage per response-time bucket for a normal crawl. Its update keeps
 * existing row objects and changes their fields only when the new values differ, then trims any
 * surplus rows.
 */
final class CrawlTimesTable extends uk.co.mivotor.ui.crawloverview.id<ResponseTimeRow> {
    private final Supplier<uk.co.mivotor.seospider.stats.SpiderStats> timesSupplier;

    CrawlTimesTable(final Supplier<uk.co.mivotor.seospider.stats.SpiderStats> timesSupplier) {
        this.timesSupplier = timesSupplier;

        id1986286646_2.setId("response_times_table");

        final TableColumn<ResponseTimeRow, String> timeCol;
        (timeCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.time_secs"))).setCellValueFactory(c -> c.getValue().labelProperty());

        final TableColumn<ResponseTimeRow, Integer> urlsCol;
        (urlsCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.urls"))).setCellValueFactory(c -> c.getValue().urlCountProperty().asObject());

        final TableColumn<ResponseTimeRow, String> percentageCol;
        (percentageCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.percentage_of_total"))).setCellValueFactory(c -> c.getValue().percentageProperty());

        id1986286646_2.getColumns().add(timeCol);
        id1986286646_2.getColumns().add(urlsCol);
        id1986286646_2.getColumns().add(percentageCol);

        timeCol.setPrefWidth(250);
        urlsCol.setPrefWidth(150);
        percentageCol.setPrefWidth(100);
        id1986286646_2.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        // Sorting is off to keep bucket order, and the count and percentage columns are
        // right-aligned.
        id1986286646_2.getColumns().forEach(c -> c.setSortable(false));
        id1986286646_2.getColumns()
                      .stream()
                      .filter(c -> !c.equals(timeCol))
                      .forEach(c -> c.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override
    public final Node id406866189() {
        return id1986286646_2;
    }

    @Override
    public final void id1986286646(final int segmentTime) {
        final ObservableList<ResponseTimeRow> items = id1986286646_2.getItems();
        // segmentTime selects which entry of the supplied stats to show, and the supplier is
        // called again on each update.
        final uk.co.mivotor.seospider.O.id times = timesSupplier.get().id1986286646(segmentTime);

        final int newSize = times.id142006137();
        for (int i = 0; i < newSize; ++i) {
            final int urls = (int) times.id1986286646().get(i);
            // bucket 10 is open-ended
            final String label = i != 10 ? (i + " - " + (i + 1)) : (i + "+");
            final String percentage = String.valueOf(times.id1986286646(i));
            final ResponseTimeRow row = new ResponseTimeRow(label, urls, percentage);

            // Rows already present are kept and overwritten only when they differ from the new
            // row; indexes past the end get the new row appended.
            if (i < items.size()) {
                final ResponseTimeRow old;
                if (!(old = items.get(i)).equals(row)) {
                    old.setLabel(row.getLabel());
                    old.setUrlCount(row.getUrlCount());
                    old.setPercentage(row.getPercentage());
                }
            } else {
                items.add(row);
            }
        }

        // After the loop the list holds at least newSize rows, so toRemove is never negative. With
        // 13 old rows and 11 buckets, indexes 11 and 12 are removed; with 8 old rows and 11
        // buckets, nothing is removed.
        final int toRemove = items.size() - newSize;
        items.remove(items.size() - toRemove, items.size());
    }

    @Override
    public final SpiderController id() {
        // A new SpiderController around id1986286646_2 is created on every call.
        return new SpiderController(id1986286646_2);
    }
}
