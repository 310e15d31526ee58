package uk.co.mivotor.ui.crawloverview.charts;

import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.ChartType;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.view.fx.builders.LayoutHelper;

/**
 * This panel displays a bar or pie chart of the data in a given element. It shows a message instead if the
 * element has no graph or there is no data to show.
 */
public class OverviewPanel {

	private static String stylesheetPath = "/css/charts.css";

	/**
	 * Messages are resolved once, when the class loads, not on each display.
	 */
	private static final String noDataMessage = Messages.get("overviewpanel.overview.graphs.no_data");
	private static final String selectElementMessage = Messages.get("overviewpanel.overview.graphs.select_element");
	private static final String noGraphMessage = Messages.get("overviewpanel.overview.graphs.no_graph_for_view");

	private final ResultsManager results;
	private final BorderPane layout = new BorderPane();
	private final Label titleLabel = new Label();

	private Consumer<ChartSelection> selectionListener;
	private ChartComponent currentChart;

	private ChartDataSet currentData = null;

	public OverviewPanel(final ResultsManager results) {
		this.results = results;
		layout.setMinHeight(0);
		final ToolBar toolBar = new ToolBar(LayoutHelper.spacer(Priority.ALWAYS), titleLabel, LayoutHelper.spacer(Priority.ALWAYS));
		toolBar.setPrefHeight(33);
		layout.setTop(toolBar);
		titleLabel.setId("sf_charts_title");
		// Fails with a NullPointerException if the stylesheet resource is absent from the
		// classpath.
		layout.getStylesheets().add(OverviewPanel.class.getResource(stylesheetPath).toExternalForm());
		// nothing selected yet, display the panel without a chart
		showChart(new PlaceholderPane(noDataMessage));
	}

	/**
	 * Only affects charts created after this call; the current chart keeps the listener it was
	 * built with.
	 */
	public final void setSelectionListener(Consumer<ChartSelection> selectionListener) {
		this.selectionListener = selectionListener;
	}

	public final Node getView() {
		return layout;
	}

	/**
	 * Changes the displayed chart to a "select something" string.
	 */
	public final void showSelectPrompt() {
		showMessage(selectElementMessage, "");
	}

	/**
	 * Updates the UI to the specified chart data. If the data is the same as the previous data, the existing chart
	 * is updated in place.
	 */
	public final void showData(final ChartDataSet dataSet) {
		// figure out what kind of chart to show
		final ChartType chartType = chartTypeFor(dataSet.getElement());
		if (chartType == ChartType.NONE) {
			showMessage(noGraphMessage, dataSet.getName());
			return;
		}
		// if we have no data, say so
		final boolean hasData = chartType == ChartType.DIFF_BAR || chartType == ChartType.PARITY_BAR ?
				!results.getStorage(CrawlStorageType.DIFF_CURRENT).getPages().getUrls().isEmpty() ||
						!results.getStorage(CrawlStorageType.DIFF_PREVIOUS).getPages().getUrls().isEmpty() :
				!results.getStorage(CrawlStorageType.CRAWL).getPages().getUrls().isEmpty();
		if (!hasData) {
			showMessage(noDataMessage, dataSet.getName());
			return;
		}
		// if the key has changed (or this is the first selected thing), recreate it
		final boolean recreateTree = currentData == null || !dataSet.equals(currentData);
		currentData = dataSet;
		if (recreateTree) {
			currentChart = createChart(dataSet);
			showChart(currentChart);
			titleLabel.setText(dataSet.getName());
			return;
		}
		final ChartDataSet rows = dataSet;
		// Reached when equal data arrives after currentChart was cleared, so a chart is built
		// before it is updated.
		if (currentChart == null) {
			currentChart = createChart(rows);
			showChart(currentChart);
		}
		currentChart.update(rows);
	}

	/**
	 * @return the title label's text property
	 */
	public final ReadOnlyStringProperty titleProperty() {
		return titleLabel.textProperty();
	}

	public final void removeToolBar() {
		layout.setTop(null);
	}

	private ChartType chartTypeFor(final SeoElement element) {
		final SpiderMode mode = results.getConfig().getMode();
		// In crawl diff mode the chart type follows the target kind, otherwise the source kind.
		if (mode == SpiderMode.CRAWL_DIFF) {
			return element.getTargetKind().chartType();
		}
		return element.getSourceKind().chartType();
	}

	/**
	 * Removes the contents of the panel and displays the specified text.
	 */
	private void showMessage(final String message, final String title) {
		showChart(new PlaceholderPane(message));
		titleLabel.setText(title);
		// Clearing both fields forces the next showData to recreate the chart.
		currentData = null;
		currentChart = null;
	}

	/**
	 * Constructs a chart of the appropriate type for the given data set, or a placeholder if the element has no graph.
	 */
	private ChartComponent createChart(final ChartDataSet dataSet) {
		final ChartType chartType = chartTypeFor(dataSet.getElement());
		switch (chartType) {
			case BAR:
				return new SimpleBarChart(selectionListener, dataSet);
			case DIFF_BAR:
				return new DiffBarChart(selectionListener, dataSet);
			case PARITY_BAR:
				return new ParityBarChart(selectionListener, dataSet);
			case PIE:
				return new uk.co.mivotor.ui.crawloverview.charts.PieChart(selectionListener, dataSet);
		}
		// Reached for chart types with no case here, including NONE.
		return new PlaceholderPane(noGraphMessage);
	}

	private void showChart(final ChartComponent chart) {
		layout.setCenter(chart.asNode());
	}

}
