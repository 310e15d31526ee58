/*
 * Builds the response-times overview tab, a vertical split with an upper pane (export toolbar,
 * bucket table, average-response-time label) and a lower pane (bar chart). create constructs the
 * panel, registers it with the main window controller and wraps the split in a tab. setFilter
 * rebuilds both panes for the event's mode, picking crawl-diff or single-crawl parts, and must run
 * before reset, setDataSource, clear or loadContent, which use the fields it assigns. loadContent
 * pushes the current segment into the table, the label and the chart, and runs again on each
 * segment change.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import static seo.spider.results.DiffType.CRAWL;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translateRaw;
import static uk.co.mivotor.seospider.ui.SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;

import java.util.function.IntSupplier;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewItem;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * A panel to display data about response times
 */
public final class ResponseTimesPanel extends AbstractOverviewPane implements StateListener {

	/**
	 * Config key under which the split divider offset is stored for each mode.
	 */
	private static final String GRAPH_HEIGHT_KEY = "ui.overview.response_times_graph.height";
	private static final String TITLE_KEY = "overviewpanel.responsetimes.title";

	private final SplitPane split;
	private StatsCell table;
	private Node toolBar;
	private CrawlOverviewItem graph;
	private StatsBarChart chartPane;

	private ResponseTimesPanel(CrawlSessionResults results) {
		super(results);
		// The single-crawl label is only a starting value; setFilter replaces it to match the
		// mode.
		this.table = new AverageResponseTimeLabel(results);
		this.split = new SplitPane();
		split.orientationProperty().set(Orientation.VERTICAL);
	}

	/**
	 * Create a {@link ResponseTimesPanel}.
	 * @param results The crawl results to be displayed in the panel.
	 * @param mwc The main window controller in which this panel is to be hosted.
	 * @return The created panel.
	 */
	public static ResponseTimesPanel create(CrawlSessionResults results, MainWindowController mwc) {
		final ResponseTimesPanel panel = new ResponseTimesPanel(results);
		mwc.addOverview(panel);
		panel.setTab(new CustomisableTab(translate(TITLE_KEY), translateRaw(TITLE_KEY), panel.split));
		// The tab id is derived from the tab's own title, so it follows the translated text.
		panel.getTab().setTabId(ElementIds.overviewTab(panel.getTab().getTitle()));
		return panel;
	}

	@Override
	public final void reset() {
		// graph is assigned only in setFilter, so reset depends on an earlier setFilter call.
		graph.refresh();
		super.reset();
	}

	@Override
	public final void setDataSource(CrawlStatus2 crawlStatus) {
		super.setDataSource(crawlStatus);
		// Export is turned off while a data source is attached, and clear turns it back on.
		toolBar.setDisable(true);
	}

	@Override
	public final void clear() {
		super.clear();
		toolBar.setDisable(false);
	}

	@Override
	public final void setFilter(CrawlEvent event) {
		// Diff mode compares both crawls; otherwise the table reads the CRAWL session's stats
		// through a supplier, which fetches them again on each read.
		graph = event.getMode() == SpiderMode.CRAWL_DIFF
				? new CrawlDiffTable(results)
				: new ResponseTimesTable(() -> results.getSession(CRAWL).getStats());

		table = event.getMode() == SpiderMode.CRAWL_DIFF
				? new DiffAverageResponseTimeLabel(results)
				: new AverageResponseTimeLabel(results);

		final Button exportButton = new ButtonBuilder()
				.text(translate("button.export"))
				.graphic(FontAwesome.Glyph.UPLOAD)
				.id(ElementIds.detailTableExportButton(translate(TITLE_KEY)))
				.eventHandler(this::buildTable)
				.build();
		// The button's disabled state is recomputed from the graph whenever the graph's count
		// changes, and it keeps its initial state until the first change.
		graph.countProperty().addListener((obs, oldV, newV) -> exportButton.setDisable(graph.isEnabled()));
		final ToolBar exportBar = new ToolBar(exportButton);
		exportBar.setPrefHeight(33);
		toolBar = exportBar;
		final BorderPane top = new BorderPane();
		top.setMinHeight(0);
		top.setTop(toolBar);
		top.setCenter(graph.getNode());
		top.setBottom(table.getNode());
		// Clearing first makes repeated setFilter calls replace the panes instead of adding more,
		// so index 0 is always the table pane and index 1 the chart.
		split.getItems().clear();
		split.getItems().add(0, top);

		Label chartsTitle = new Label(translate(TITLE_KEY));
		chartsTitle.setId("sf_charts_title");
		ToolBar chartsToolBar = new ToolBar(
				Spacers.hgrowSpacer(Priority.ALWAYS),
				chartsTitle,
				Spacers.hgrowSpacer(Priority.ALWAYS)
		);
		chartsToolBar.setPrefHeight(33);

		// The diff series takes its index from results::getSegmentCount, while the single-crawl
		// series reads this panel's segment field each time it is asked.
		SeriesProvider series = event.getMode() == SpiderMode.CRAWL_DIFF
			? new CrawlDiffChartData(results, results::getSegmentCount)
			: createDataSeries(results, () -> segment);
		chartPane = new StatsBarChart(null, series, ResponseTimesPanel::bucketLabel);
		BorderPane chart = new BorderPane();
		chart.getStylesheets().add(ResponseTimesPanel.class.getResource("/css/charts.css").toExternalForm());
		chart.setMinHeight(0);
		chart.setTop(chartsToolBar);
		chart.setCenter(chartPane.getNode());
		split.getItems().add(1, chart);
		// The chart keeps its height when the window resizes, so any extra space goes to the upper
		// table pane.
		SplitPane.setResizableWithParent(chart, false);
	}

	@Override
	public final void onShow(ModeScopedConfig config) {
		// Saves the current divider offset for this mode only when one can be read.
		ModeScopedConfig.getDividerOffset(split).ifPresent(i -> config.setInt(GRAPH_HEIGHT_KEY, i));
	}

	@Override
	public final void onHide(ModeScopedConfig config) {
		// Restores the divider from config, falling back to DEFAULT_MASTER_DETAIL_HEIGHT when no value is
		// stored.
		ModeScopedConfig.setDividerOffset(split, config.getInt(GRAPH_HEIGHT_KEY, DEFAULT_MASTER_DETAIL_HEIGHT));
	}

	/**
	 * Builds a single-crawl chart outside the panel, with the segment taken from the caller's
	 * supplier.
	 */
	public static StatsBarChart createChart(CrawlSessionResults results, IntSupplier segmentSupplier) {
		return new StatsBarChart(null, createDataSeries(results, segmentSupplier), ResponseTimesPanel::bucketLabel);
	}

	/**
	 * Diff counterpart of createChart; it uses the caller's supplier as the bucket index.
	 */
	public static StatsBarChart createDiffChart(CrawlSessionResults results, IntSupplier segmentSupplier) {
		return new StatsBarChart(null, new CrawlDiffChartData(results, segmentSupplier), ResponseTimesPanel::bucketLabel);
	}

	private static AllSeriesProvider createDataSeries(CrawlSessionResults results, IntSupplier segmentSupplier) {
		// Looks up the session and stats on every call, so the chart always reads the latest data
		// for the current segment.
		return new AllSeriesProvider(() -> results.getSession(CRAWL).getStats().getResponseTimes(segmentSupplier.getAsInt()));
	}

	public static String bucketLabel(int i) {
		// Example: index 3 gives "3 - 4", and index 10 gives the open-ended "10+".
		return i == 10 ? "10+" : (i + " - " + (i + 1));
	}

	@Override
	protected final void loadContent() {
		// The table, the label and the chart are each updated with the same segment value.
		graph.setCount(segment);
		table.update(segment);
		chartPane.update();
	}

	@Override
	protected final void onSegmentChange() {
		loadContent();
	}

	@Override
	public final boolean isReady() {
		// The panel reports ready only when the crawl config extracts response times.
		return results.getSpiderConfig().getCrawlConfig().getExtractResponseTime();
	}

	private void buildTable() {
		// Exports the graph's filter model as a named view in the CRAWL session's mode, passing
		// the same translated time heading for all three title arguments.
		new SerpExportState(() -> findOwnerWindow(split), results).exportNamedView(
			results.getSession(CRAWL).getMode(),
			translate("overviewpanel.responsetimes.column.time_secs"),
			translate("overviewpanel.responsetimes.column.time_secs"),
			translate("overviewpanel.responsetimes.column.time_secs"),
			graph.getFilterModel()
		);
	}
}
