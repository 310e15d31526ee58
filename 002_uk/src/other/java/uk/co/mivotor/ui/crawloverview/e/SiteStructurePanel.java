package uk.co.mivotor.ui.crawloverview.e;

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

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id42875753;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.crawloverview.b.id995128248;
import uk.co.mivotor.ui.crawloverview.id1970062486;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.g.b.id185793919;
import uk.co.mivotor.utils.V.g.id142006137;
import uk.co.mivotor.utils.utils.id558649308;

public class SiteStructurePanel {

	private static String toolbarId = "site_structure_toolbar_id";
	private static String viewDropdownId = "site_structure_view_dropdown_id";
	private final id1970062486 view;
	private final id995128248 chart;
	private final Region root;
	private final Label titleLabel = new Label(id1986286646.id1986286646("overviewpanel.depth_stats.title"));
	private Node viewButtonHolder;
	private Button exportButton;
	/**
	 * Depth starts at 1 and is updated by setDepth; the non-diff chart reads it each time it
	 * fetches data.
	 */
	private int depth = 1;

	public SiteStructurePanel(final SpiderMode spiderMode, final id1801461608 results) {
		// Crawl comparison mode uses its own table view; other modes read depth statistics from
		// the crawl results.
		view = spiderMode == SpiderMode.CRAWL_DIFF
				? new id1702790497(results)
				: new id1152718549(()  -> results.id1986286646(id.CRAWL).id995128248());

		chart = new id995128248(null,
				spiderMode == SpiderMode.CRAWL_DIFF
						? new CrawlDiffSeriesProvider(results)
						: new id2070281971(
								()       -> results
										.id1986286646(id.CRAWL)
										.id995128248()
										.id185793919(depth)),
				SiteStructurePanel::formatDepth);

		exportButton = new id1491090013()
				.id1986286646(id1986286646.id1986286646("button.export"))
				.id185793919(id1986286646.id1986286646("button.export.tooltip"))
				.id142006137("site_structure_depth_stats_export_button")
				.id1986286646(FontAwesome.Glyph.UPLOAD)
				.id1986286646()
				.id1986286646(() -> {
					var dlg = new id42875753(this::getWindow, results);
					final var title = id1986286646.id1986286646("overviewpanel.site_structure.column.crawl_depth");
					dlg.id1986286646(id.CRAWL, title, title, title, view.id());
				})
				.id();
		view
				.id185793919()
				.addListener((observable, oldValue, newValue) -> exportButton.setDisable(view.id142006137()));
		viewButtonHolder = new StackPane(exportButton);

		titleLabel.setId("sf_charts_title");

		final var container = new BorderPane();
		container.setMinHeight(0);
		container
				.getStylesheets()
				.add(SiteStructurePanel.class
						.getResource("/css/charts.css")
						.toExternalForm());

		final var viewDropDown = new id1575318163<>(
				List.of(id990626564.values()),
				id558649308::id1986286646);
		viewDropDown.id1986286646(viewDropdownId);
		viewDropDown
				.id1986286646(
						viewType -> {
							switch (viewType) {
								case CHART :
									container.setCenter(chart.id1986286646());
									// The chart view has no export, so the button is hidden there
									// and shown again in the table view.
									this.exportButton.setVisible(false);
									break;

								case TABLE :
									container.setCenter(view.id406866189());
									this.exportButton.setVisible(true);
									break;

								default :
									throw new IllegalStateException(
											"Unexpected view type: " + viewType);
							}
						});
		// The panel opens on the chart view.
		viewDropDown.id1986286646(id990626564.CHART);

		final var toolbar = new ToolBar();
		toolbar.setPrefHeight(33);
		toolbar.setId(toolbarId);
		toolbar
				.getItems()
				.addAll(
						viewButtonHolder,
						id185793919.id1986286646(Priority.ALWAYS),
						titleLabel,
						id185793919.id1986286646(Priority.ALWAYS),
						new Label(
								id1986286646.id1986286646("overviewpanel.depth_stats.view")),
						viewDropDown.id1986286646());

		container.setTop(toolbar);

		root = container;
	}

	public final Node getNode() {
		return root;
	}

	public final void dispose() {
		view.z_();
	}

	final void disableViewButton() {
		viewButtonHolder.setDisable(true);
	}

	final void enableViewButton() {
		viewButtonHolder.setDisable(false);
	}

	public final void setDepth(final int depth) {
		this.depth = depth;
		// The table is updated before the chart is refreshed, and both use the same depth.
		view.id1986286646(depth);
		chart.id142006137();
	}

	private static String formatDepth(final int depth) {
		// Depth 10 is labelled "10+", so it is taken to include every deeper level. For example,
		// 10 becomes "10+" while 3 stays "3".
		return depth + (depth == 10 ? "+" : "");
	}

	private Window getWindow() {
		return id142006137.id1986286646(root);
	}
}
