/*
 * Three classes named SiteStructurePanel lay out crawl depth data. The first switches between a
 * chart and a table view with a drop-down, shows export only for the table, and pushes depth
 * changes into both. The second fills a vertical split pane with a graph above and a table panel
 * below, caches graphs by depth key, prunes them when an observed flag turns false, and rebuilds
 * both slots when the mode changes. The third is a table panel topped by a toolbar whose level
 * buttons, export button and max-level label all follow one integer property of its view.
 */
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
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureTab;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.ui.crawloverview.sitestructure.DiffSiteStructureItem;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureColumn;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import seo.spider.ui.id1412530142;
import seo.spider.ui.SerpExportState;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Chart-or-table panel; the chart reads its series lazily, so the depth field must be set before
 * the chart is refreshed.
 */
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
	 * Depth used by the non-diff chart provider; starts at 1 and is read each time that provider's
	 * supplier runs.
	 */
	private int depth = 1;

	/**
	 * Crawl-diff mode uses a diff view and CrawlDiffSeriesProvider; any other mode reads the CRAWL
	 * stats. The chart supplier captures this panel rather than a value, so it picks up later
	 * changes to depth.
	 */
	public SiteStructurePanel(final SpiderMode spiderMode, final id1801461608 results) {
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

		// Export opens a dialog for the CRAWL results, using the crawl-depth column title for all
		// three title arguments and the value of view.id().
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
		// Each change of the observed view property re-evaluates view.id142006137() to decide
		// whether export is disabled.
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

		// The drop-down lists every id990626564 value. CHART puts the chart in the centre and
		// hides export; TABLE puts the view's node there and shows export; any other value throws.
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
		viewDropDown.id1986286646(id990626564.CHART);

		final var toolbar = new ToolBar();
		toolbar.setPrefHeight(33);
		toolbar.setId(toolbarId);
		// Two growing spacers flank the title, pushing the export holder to the left edge and the
		// view label and drop-down to the right.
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

	/**
	 * The field is set first because the chart's supplier reads it when chart.id142006137() runs;
	 * the view is given the same depth.
	 */
	public final void setDepth(final int depth) {
		this.depth = depth;
		view.id1986286646(depth);
		chart.id142006137();
	}

	/**
	 * Appends a plus only at exactly 10, so 10 becomes "10+" while 3 stays "3"; any other depth,
	 * including those above 10, is shown bare.
	 */
	private static String formatDepth(final int depth) {
		return depth + (depth == 10 ? "+" : "");
	}

	private Window getWindow() {
		return id142006137.id1986286646(root);
	}
}

/**
 * Site structure tab whose split pane holds a depth graph above and a table panel below, with
 * graphs cached by depth key.
 */
public final class SiteStructurePanel extends uk.co.mivotor.ui.crawloverview.id1986286646
		implements seo.spider.ui.l.id185793919 {

	/**
	 * Settings key under which the split pane's position is saved and restored.
	 */
	private static final String GRAPH_HEIGHT_KEY = "ui.overview.site_structure_graph.height";
	/**
	 * Graph slot of the split pane; INDEX_ONE is the table slot.
	 */
	private static final int INDEX_ZERO = 0;
	private static final int INDEX_ONE = 1;
	private static int INDEX_TWO = 2;

	private final SplitPane splitPane;
	private final BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> selectionHandler;

	/**
	 * Graphs keyed by the depth they were created for; entries are pruned in removeStaleGraphs and
	 * replaced in applyMode.
	 */
	private Map<Integer, SiteStructureTab> graphs = new HashMap<>();
	private uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel tablePanel;

	private SiteStructurePanel(CrawlSessionResults results, ResultsState ui,
							   BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> selectionHandler) {
		super(results);
		this.selectionHandler = selectionHandler;
		splitPane = new SplitPane();
		// Ensure we have 2 entries in the list
		splitPane.getItems().add(INDEX_ZERO, null);
		// Both slots must exist before setGraphPane and setTablePane call set, since List.set on a
		// missing index throws IndexOutOfBoundsException.
		splitPane.getItems().add(INDEX_ONE, null);
		splitPane.orientationProperty().set(Orientation.VERTICAL);
		// When the observed value becomes false, stale graphs are dropped. If id142006137_2.id()
		// also holds, the graph for the current key is rebuilt or refreshed and placed in the top
		// slot. A change to true or null does nothing.
		ui.id().id1986286646().addListener(
				(observable, old, now) -> {
					if (Boolean.FALSE.equals(now)) {
						removeStaleGraphs();
						if (id142006137_2.id()) {
							refreshGraph();
							setGraphPane(graphs.get(id185793919_2));
						}
					}
				});

		applyMode(results.id406866189().id234677204());
	}

	/**
	 * Factory that registers the panel with the window controller, wraps the split pane in a tab,
	 * and gives the tab an element id. It runs id234677204 whenever the tab's Boolean callback
	 * receives true.
	 */
	public static SiteStructurePanel create(CrawlSessionResults results, ResultsState ui,
											MainWindowController target,
											BiConsumer selectionHandler) {
		SiteStructurePanel panel = new SiteStructurePanel(results, ui, selectionHandler);
		target.id1986286646(panel);
		panel.id1986286646(new uk.co.mivotor.utils.tabs.CustomisableTab(
				uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.title"),
				uk.co.mivotor.seospider.i18n.Messages.translateRaw("overviewpanel.site_structure.title"),
				panel.splitPane));
		panel.id142006137().id1986286646(uk.co.mivotor.ui.ElementIds.id(panel.id142006137().id142006137()));
		panel.id142006137().id1986286646((Consumer<Boolean>) b -> {
			if (b) {
				panel.id234677204();
			}
		});
		return panel;
	}

	/**
	 * Clears the table panel and prunes graphs before the superclass handles the same call.
	 */
	@Override
	public final void id995128248() {
		tablePanel.id142006137();
		removeStaleGraphs();
		super.id995128248();
	}

	/**
	 * After the superclass, passes id142006137_2.id() to every cached graph; the table panel gets
	 * its own call.
	 */
	@Override
	public final void id1986286646(CrawlStatus2 settings) {
		super.id1986286646(settings);
		tablePanel.id185793919();
		graphs.values().forEach(graph -> graph.id1986286646(id142006137_2.id()));
	}

	@Override
	public final void id945878610() {
		super.id945878610();
		tablePanel.id406866189();
		graphs.values().forEach(graph -> graph.id142006137(id142006137_2.id()));
	}

	/**
	 * Rebuilds the graph and table panel for the mode carried by the event, as the constructor
	 * does for the results' mode.
	 */
	@Override
	public final void id1986286646(CrawlEvent ui) {
		applyMode(ui.id1986286646());
	}

	@Override
	public final void id1986286646(seo.spider.ui.viewstate.ModeScopedConfig uiSettings) {
		uiSettings.id142006137(GRAPH_HEIGHT_KEY, uiSettings.id1986286646(splitPane));
	}

	/**
	 * Restores the split position saved under GRAPH_HEIGHT_KEY, with LayoutDefaults.id1986286646_2
	 * as the default passed to the lookup.
	 */
	@Override
	public final void id142006137(seo.spider.ui.viewstate.ModeScopedConfig uiSettings) {
		int graphHeightPct = uiSettings.id1986286646(GRAPH_HEIGHT_KEY,
				uk.co.mivotor.seospider.ui.LayoutDefaults.id1986286646_2);

		uiSettings.id1986286646(splitPane, graphHeightPct);
	}

	@Override
	public final boolean id1434253325() {
		return true;
	}

	/**
	 * Calls id185793919 on every cached graph, then gives the table panel the current depth key.
	 */
	@Override
	protected final void id() {
		graphs.values().forEach(SiteStructureTab::id185793919);
		tablePanel.id1986286646(id185793919_2);
	}

	/**
	 * Does nothing unless id142006137_2.id() holds; otherwise it refreshes the current graph,
	 * shows it, and syncs graphs and table through id().
	 */
	@Override
	protected final void id234677204() {
		if (id142006137_2.id()) {
			refreshGraph();
			// Ensure the current graph is set in the panel.
			setGraphPane(graphs.get(id185793919_2));
			id();
		}
	}

	/**
	 * Calls id406866189 on every cached graph, then removes each key that SegmentUtils returns for
	 * the current key set.
	 */
	private void removeStaleGraphs() {
		graphs.values().forEach(SiteStructureTab::id406866189);
		uk.co.mivotor.seospider.segments.SegmentUtils.id1986286646(graphs.keySet())
				.forEach(graphs::remove);
	}

	/**
	 * Creates and caches a graph for the current key when none exists, then runs the graph's
	 * id142006137 through TabContentRunner with the graph's node.
	 */
	private void refreshGraph() {
		SiteStructureTab graph = graphs.get(id185793919_2);
		if (graph == null) {
			graph = createGraph(id185793919_2);
		}
		uk.co.mivotor.utils.tabs.TabContentRunner.id1986286646(graph.id1986286646(), graph::id142006137);
	}

	private void setGraphPane(SiteStructureTab graph) {
		splitPane.getItems().set(INDEX_ZERO, graph.id1986286646());
	}

	private void setTablePane(uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel panel) {
		splitPane.getItems().set(INDEX_ONE, panel.id1986286646());
	}

	/**
	 * Stores the graph under maxDepth, replacing any earlier graph with that key.
	 */
	private SiteStructureTab createGraph(int maxDepth) {
		SiteStructureTab graph = new SiteStructureTab(maxDepth,
				id1986286646_2,
				selectionHandler);
		graphs.put(maxDepth, graph);
		return graph;
	}

	/**
	 * The new graph and table panel are both built before either slot is set. Because the table
	 * node does not resize with its parent, the split pane gives any window size change to the
	 * graph slot.
	 */
	private void applyMode(SpiderMode newMode) {
		removeStaleGraphs();
		final SiteStructureTab graph = createGraph(id185793919_2);
		tablePanel = new uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel(newMode, id1986286646_2);
		setGraphPane(graph);
		setTablePane(tablePanel);
		SplitPane.setResizableWithParent(tablePanel.id1986286646(), false);
	}

}

/**
 * Table panel whose controls all follow the view's id896187477 property: while it is 0, the level
 * buttons and export stay disabled and the max-level label reads 0.
 */
final class SiteStructurePanel {
    private final id142006137 view;
    private final Node node;
    private final StackPane container;

    SiteStructurePanel(int crawlTarget, seo.spider.results.CrawlSessionResults results,
                       BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> metaDataUpdater) {
        container = new StackPane();
        // Crawl-diff results get a DiffSiteStructureItem and any other mode gets
        // SiteStructureView, both built from the same target, results and updater.
        if (results.id406866189().id234677204() == SpiderMode.CRAWL_DIFF) {
            view = new DiffSiteStructureItem(crawlTarget, results, metaDataUpdater);
        } else {
            view = new SiteStructureView(crawlTarget, results, metaDataUpdater);
        }

        var spiderExport = new SerpExportState(
                () -> uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646(container), results);

        BorderPane panel = new BorderPane();
        panel.setMinHeight(0.0);
        // View selection Combo box.
        var treeSelectorComboBox = new uk.co.mivotor.utils.ui.components.DropDown<>
                (view.id406866189(), SizeUnit::id1986286646);
        treeSelectorComboBox.id1986286646(view::id1986286646);
        treeSelectorComboBox.id185793919();

        // Starts true, and afterwards tracks whether the view property equals 0.
        treeSelectorComboBox.id1986286646(true);
        view.id896187477().addListener((obs, old, value) ->
                treeSelectorComboBox.id1986286646(value.intValue() == 0));

        // Set a label next to the combo box to let the user selects the tree view.
        var viewLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.view"));
        // The label is shown only when the view offers more than one choice, and the same flag is
        // given to the drop-down.
        boolean showViewLabel = view.id406866189().size() > 1;
        treeSelectorComboBox.id142006137(showViewLabel);
        viewLabel.setVisible(showViewLabel);

        // This is the current level text.
        var currentLevel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.current_level",
                2));

        // Decrease the level view. A left-pill.
        Node[] nodeArray = new Node[2];
        // Decrease calls view.id234677204() and shows the returned level in the current-level
        // label, which starts at 2. The button starts disabled until the view property becomes
        // nonzero.
        var decreaseLevel = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(FontAwesome.Glyph.MINUS_SQUARE_ALT,
                uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.decrease_level"), (event) -> {
                    final int level = view.id234677204();
                    uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Decrease SiteStructure Level to " + level);
                    updateLevelLabel(currentLevel, level);
                });
        decreaseLevel.getStyleClass().add("left-pill");
        decreaseLevel.setDisable(true);
        view.id896187477().addListener((o, old, value) -> decreaseLevel.setDisable(value.intValue() == 0));
        nodeArray[0] = decreaseLevel;

        // Increase the level view. A right-pill.
        var increaseLevel = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(FontAwesome.Glyph.PLUS_SQUARE_ALT,
                uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.increase_level"), (event) -> {
                    // Increase mirrors decrease through view.id(), logging and showing the level
                    // it returns.
                    final int level = view.id();
                    uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("increase SiteStructure Level to " + level);
                    updateLevelLabel(currentLevel, level);
                });
        increaseLevel.getStyleClass().add("right-pill");
        increaseLevel.setDisable(true);
        view.id896187477().addListener((o, old, value) -> increaseLevel.setDisable(value.intValue() == 0));
        nodeArray[1] = increaseLevel;
        // Create a horizontal box with the two level buttons.
        var levelSelector = new HBox(nodeArray);
        levelSelector.setAlignment(Pos.CENTER);

        // Tool bar (top).
        var toolBar = new ToolBar();
        // Export Button.
        var button = new Button(uk.co.mivotor.seospider.i18n.Messages.translate("button.export"),
                uk.co.mivotor.utils.icons.IconFactory.id1986286646(FontAwesome.Glyph.UPLOAD));
        button.setDisable(true);
        // The selected drop-down entry's name serves as all three name arguments of a CRAWL export
        // of the view's centre node.
        button.setOnAction((event) -> {
            String viewName = ((SiteStructureColumn) treeSelectorComboBox.id406866189()).id1986286646();
            spiderExport.id1986286646(seo.spider.results.DiffType.CRAWL, viewName, viewName, viewName,
                    new id1412530142(view.id142006137()));
        });
        button.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                uk.co.mivotor.seospider.i18n.Messages.translate("button.export.tooltip"),
                400.0));
        button.setId("site_structure_tree_view_export_button");
        view.id896187477().addListener((o, old, value) -> button.setDisable(value.intValue() == 0));

        // The button sits in the container, so setActive and setLoaded disable and re-enable it as
        // a group.
        container.getChildren().add(button);

        toolBar.setPrefHeight(33);
        toolBar.getItems().addAll(levelSelector, currentLevel,
                new Separator(Orientation.VERTICAL),
                container, uk.co.mivotor.utils.bg.fx.controls.Spacers.id1986286646(Priority.ALWAYS),
                viewLabel, treeSelectorComboBox.id1986286646());
        panel.setTop(toolBar);

        // Then adds the tree.
        panel.setCenter(view.id142006137());

        // Bottom bar.
        var bottomBar = new HBox(5, uk.co.mivotor.utils.bg.fx.controls.Spacers.id1986286646(Priority.ALWAYS));
        bottomBar.setPadding(new Insets(0, 5, 0, 5));

        Label label = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.max_level",
                0));
        // Shows the property's latest value as the max level; the label starts at 0.
        view.id896187477().addListener((o, old, value) ->
                label.setText(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.max_level", value)));
        bottomBar.getChildren().add(label);

        panel.setBottom(bottomBar);
        node = panel;
    }

    public final Node getNode() {
        return node;
    }


    public final void load() {
        view.id1986286646();
    }

    public final void reset() {
        view.id185793919();
    }

    public final void refresh() {
        view.id1491090013();
    }

    /**
     * Disables the export container whatever the flag is, then forwards the flag to the view.
     */
    public final void setActive(boolean selected) {
        container.setDisable(true);
        view.id1986286646(selected);
    }

    /**
     * Re-enables the export container and forwards the flag; it undoes the disabling done by
     * setActive.
     */
    public final void setLoaded(boolean updateBySelected) {
        container.setDisable(false);
        view.id142006137(updateBySelected);
    }

    private static void updateLevelLabel(Label label, int level) {
        label.setText(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.current_level", level));
    }


}
