/*
 * Builds the bottom depth panel: a toolbar with an export button, a title and a view drop-down
 * above a centre area that shows either a bar chart or a table. Crawl-diff mode uses the diff
 * overview model and the two-series diff data. Any other mode reads depth stats from the CRAWL
 * session. Both sources read the depth limit through lambdas, so setDepthLimit changes what the
 * next chart update shows.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.IntSupplier;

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

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewItem;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.SizeUnit;

public class SiteStructurePanel
{
	private static String toolbarId = "site_structure_toolbar_id";
	private static String dropdownId = "site_structure_view_dropdown_id";

	private final CrawlOverviewItem depthModel;
	private final StatsBarChart depthTable;

	private final Region root;
	private final Label titleLabel = new Label(Messages.translate("overviewpanel.depth_stats.title"));
	private Node exportHolder;
	private Button exportButton;
	/**
	 * Read lazily by the series suppliers; setDepthLimit also pushes it to the table model and
	 * updates the chart.
	 */
	private int depthLimit = 1;

	public SiteStructurePanel(SpiderMode mode, CrawlSessionResults results)
	{
		if(mode == SpiderMode.CRAWL_DIFF)
		{
			depthModel = new SiteStructureOverview(results);
		}
		else
		{
			// The supplier fetches the CRAWL session's stats on each use instead of holding one
			// snapshot.
			depthModel = new DepthStatsTable(() -> results.getSession(DiffType.CRAWL).getStats());
		}

		final SeriesProvider seriesProvider;
		if(mode == SpiderMode.CRAWL_DIFF)
		{
			seriesProvider = new CrawlDiffDepthData(results, () -> depthLimit);
		}
		else
		{
			seriesProvider = SiteStructurePanel.createDepthData(results, () -> depthLimit);
		}

		depthTable = new StatsBarChart(null, seriesProvider, SiteStructurePanel::formatDepth);


		final Button button = new ButtonBuilder()
				.text(Messages.translate("button.export"))
				.tooltip(Messages.translate("button.export.tooltip"))
				.id("site_structure_depth_stats_export_button")
				.graphic(FontAwesome.Glyph.UPLOAD)
				.confirm()
				.eventHandler(() -> {
					final AbstractBulkExporter exporter = new SerpExportState(this::getOwnerWindow, results);
					final String columnName = Messages.translate("overviewpanel.site_structure.column.crawl_depth");

					exporter.exportNamedView(DiffType.CRAWL,
							   columnName,
							   columnName,
							   columnName,
							   depthModel.getFilterModel());
				})
				.build();

		// Whenever the model's count changes, the button's disabled state is set from the model's
		// enabled flag.
		depthModel.countProperty().addListener((observable, oldValue, newValue) -> button.setDisable(depthModel.isEnabled()));

		exportButton = button;
		// The button is wrapped in a holder, so disableExport and enableExport can toggle the
		// holder without touching the button's own state.
		exportHolder = new StackPane(exportButton);

		this.titleLabel.setId("sf_charts_title");

		final var pane = new BorderPane();
		pane.setMinHeight(0);
		pane.getStylesheets().add(SiteStructurePanel.class.getResource("/css/charts.css").toExternalForm());

		final var dropdown = new DropDown<>(List.of(ViewMode.values()), SizeUnit::getLocalizedName);
		dropdown.setId(dropdownId);

		dropdown.setOnAction((viewMode) -> {
			switch (viewMode)
			{
				// The chart view hides the export button, while the table view shows it, because
				// export works from the table model.
				case CHART -> 
				{
					pane.setCenter(depthTable.getNode());
					exportButton.setVisible(false);
				}
				case TABLE ->
				{
					pane.setCenter(depthModel.getNode());
					exportButton.setVisible(true);
				}
				// Any value of the view mode other than chart or table is rejected.
				default -> throw new IllegalStateException("Unexpected view type: " + viewMode);
			}
		});

		dropdown.setSelectedItem(ViewMode.CHART);

		final var toolbar = new ToolBar();
		toolbar.setPrefHeight(33);
		toolbar.setId(toolbarId);
		toolbar.getItems().addAll(exportHolder, Spacers.hgrowSpacer(Priority.ALWAYS),
								  this.titleLabel,
								  Spacers.hgrowSpacer(Priority.ALWAYS),
								  new Label(Messages.translate("overviewpanel.depth_stats.view")),
								  dropdown.getNode());

		pane.setTop(toolbar);
		root = pane;
	}

	public final Node getRoot()
	{
		return root;
	}

	public final void refreshModel()
	{
		depthModel.refresh();
	}

	final void disableExport()
	{
		exportHolder.setDisable(true);
	}

	final void enableExport()
	{
		exportHolder.setDisable(false);
	}

	public final void setDepthLimit(int limit)
	{
		depthLimit = limit;
		// The table model gets the new limit directly; the chart re-reads it through its supplier
		// on update.
		depthModel.setCount(limit);
		depthTable.update();
	}

	private static String formatDepth(int num)
	{
		// For example, 10 formats as "10+" and 3 as "3".
		return num + (num == 10 ? "+" : "");
	}

	/**
	 * Builds a standalone chart with its own depth supplier, formatted the same way as the panel's
	 * chart.
	 */
	public static StatsBarChart createDepthTable(CrawlSessionResults results, IntSupplier depth)
	{
		return new StatsBarChart(null, SiteStructurePanel.createDepthData(results, depth), SiteStructurePanel::formatDepth);
	}

	public static StatsBarChart createDiffTable(CrawlSessionResults results, IntSupplier depth)
	{
		return new StatsBarChart(null, new CrawlDiffDepthData(results, depth), SiteStructurePanel::formatDepth);
	}

	private static DepthSeriesSource createDepthData(CrawlSessionResults results, IntSupplier depth)
	{
		// Stats and the depth are read again at every call, so the series follows the current
		// session and limit.
		return new DepthSeriesSource(() -> results.getSession(DiffType.CRAWL).getStats().getDepthStats(depth.getAsInt()));
	}

	private Window getOwnerWindow()
	{
		// Looked up when an export runs, so the panel's current owner window is used.
		return FxThreads.findOwnerWindow(root);
	}

}
