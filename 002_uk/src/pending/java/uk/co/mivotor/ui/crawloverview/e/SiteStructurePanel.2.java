package uk.co.mivotor.ui.crawloverview.e;

import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureTab;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;

/**
 * Overview panel with a depth graph above a table in a vertical split pane; one graph is cached
 * per maximum depth.
 */
public final class SiteStructurePanel extends uk.co.mivotor.ui.crawloverview.id1986286646
		implements seo.spider.ui.l.id185793919 {

	private static final String GRAPH_HEIGHT_KEY = "ui.overview.site_structure_graph.height";
	private static final int INDEX_ZERO = 0;
	private static final int INDEX_ONE = 1;
	private static int INDEX_TWO = 2;

	private final SplitPane splitPane;
	private final BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> selectionHandler;

	private Map<Integer, SiteStructureTab> graphs = new HashMap<>();
	private uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel tablePanel;

	private SiteStructurePanel(CrawlSessionResults results, ResultsState ui,
							   BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> selectionHandler) {
		super(results);
		this.selectionHandler = selectionHandler;
		splitPane = new SplitPane();
		// Ensure we have 2 entries in the list
		splitPane.getItems().add(INDEX_ZERO, null);
		splitPane.getItems().add(INDEX_ONE, null);
		splitPane.orientationProperty().set(Orientation.VERTICAL);
		ui.id().id1986286646().addListener(
				(observable, old, now) -> {
					// Stale graphs are dropped when the watched UI flag turns false, and rebuilt
					// at once if the panel is showing.
					if (Boolean.FALSE.equals(now)) {
						removeStaleGraphs();
						if (id142006137_2.id()) {
							refreshGraph();
						}
					}
				});

		applyMode(results.id406866189().id234677204());
	}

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

	@Override
	public final void id995128248() {
		tablePanel.id142006137();
		removeStaleGraphs();
		super.id995128248();
	}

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

	@Override
	public final void id1986286646(CrawlEvent ui) {
		applyMode(ui.id1986286646());
	}

	@Override
	public final void id1986286646(seo.spider.ui.viewstate.ModeScopedConfig uiSettings) {
		// Stores the split position so the graph height survives a restart.
		uiSettings.id142006137(GRAPH_HEIGHT_KEY, uiSettings.id1986286646(splitPane));
	}

	@Override
	public final void id142006137(seo.spider.ui.viewstate.ModeScopedConfig uiSettings) {
		// Falls back to the default height percentage when nothing has been saved.
		int graphHeightPct = uiSettings.id1986286646(GRAPH_HEIGHT_KEY,
				uk.co.mivotor.seospider.ui.LayoutDefaults.id1986286646_2);

		uiSettings.id1986286646(splitPane, graphHeightPct);
	}

	@Override
	public final boolean id1434253325() {
		return true;
	}

	@Override
	protected final void id() {
		graphs.values().forEach(SiteStructureTab::id185793919);
		tablePanel.id1986286646(id185793919_2);
	}

	@Override
	protected final void id234677204() {
		if (id142006137_2.id()) {
			refreshGraph();
			// Ensure the current graph is set in the panel.
			setGraphPane(graphs.get(id185793919_2));
			id();
		}
	}

	private void removeStaleGraphs() {
		graphs.values().forEach(SiteStructureTab::id406866189);
		uk.co.mivotor.seospider.segments.SegmentUtils.id1986286646(graphs.keySet())
				.forEach(graphs::remove);
	}

	private void refreshGraph() {
		SiteStructureTab graph = graphs.get(id185793919_2);
		// Graphs are created lazily and cached under the current depth.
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
	 * Caches the graph under maxDepth, replacing any graph already held for that depth.
	 */
	private SiteStructureTab createGraph(int maxDepth) {
		SiteStructureTab graph = new SiteStructureTab(maxDepth,
				id1986286646_2,
				selectionHandler);
		graphs.put(maxDepth, graph);
		return graph;
	}

	/**
	 * Switching mode drops cached graphs and rebuilds the graph and table for the current depth.
	 */
	private void applyMode(SpiderMode newMode) {
		removeStaleGraphs();
		final SiteStructureTab graph = createGraph(id185793919_2);
		tablePanel = new uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel(newMode, id1986286646_2);
		setGraphPane(graph);
		setTablePane(tablePanel);
		// The table keeps its height when the window resizes; only the graph pane grows or
		// shrinks.
		SplitPane.setResizableWithParent(tablePanel.id1986286646(), false);
	}

}
