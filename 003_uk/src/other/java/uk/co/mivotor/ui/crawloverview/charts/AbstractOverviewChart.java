package uk.co.mivotor.ui.crawloverview.charts;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

import seo.spider.seoelements.RowSink;
import seo.spider.ui.ColouredBarChart;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.ComponentIds;

/**
 * Base bar chart for the overview graphs. Clicking a bar notifies the selection listener, if there is one.
 */
abstract class AbstractOverviewChart implements ChartComponent {

	/**
	 * Starting range of the y axis before auto-ranging takes over; with an empty chart the axis
	 * still shows 0 to 10 rather than collapsing.
	 */
	private static final int DEFAULT_AXIS_MAX = 10;

	protected ColouredBarChart<String, Number> chart;
	private final Consumer<ChartSelection> selectionListener;

	protected AbstractOverviewChart(final Consumer<ChartSelection> selectionListener, final ChartDataSet dataSet,
			final Function<String, Color> colorFunction) {
		this.selectionListener = selectionListener;
		final CategoryAxis x = new CategoryAxis();
		x.setAutoRanging(false);
		x.setAnimated(false);
		x.setTickLabelRotation(90);
		final NumberAxis y = new NumberAxis(0, DEFAULT_AXIS_MAX, DEFAULT_AXIS_MAX);
		y.setLabel(Messages.get("overviewpanel.overview.urls"));
		y.setAutoRanging(true);
		y.setAnimated(false);
		final ColouredBarChart<String, Number> chart = new ColouredBarChart<>(x, y, colorFunction);
		chart.setId(ComponentIds.overviewChart(dataSet.getDescription()));
		chart.setBarGap(0);
		chart.setLegendVisible(false);
		final List<XYChart.Series<String, Number>> series = loadSeries(dataSet);
		chart.setData(FXCollections.observableList(series));
		// Categories are taken from the first series only, so every series returned by loadSeries
		// must use the same category names in the same order. An empty series list fails here with
		// an index error.
		x.setCategories(series.get(0).getData().stream()
				.map(XYChart.Data::getXValue)
				.collect(Collectors.toCollection(FXCollections::observableArrayList)));
		if (this.selectionListener != null) {
			chart.setDataClickListener(point -> {
				// Every point must carry a ChartPointExtra as its extra value, or this cast fails
				// when a bar is clicked.
				final ChartPointExtra extra = (ChartPointExtra) ((XYChart.Data<?, ?>) point).getExtraValue();
				this.selectionListener.accept(new ChartSelection(extra.getPoint(), extra.getRowSink()));
			});
		}
		this.chart = chart;
	}

	@Override
	public Node asNode() {
		return chart;
	}

	/**
	 * Must return at least one series; updateSeries addresses series by index, so the order
	 * returned here fixes those indices.
	 */
	abstract List<XYChart.Series<String, Number>> loadSeries(ChartDataSet dataSet);

	/**
	 * @param dataSet the dataset to build the series from
	 * @return the built series
	 */
	protected static XYChart.Series<String, Number> buildSeries(final ChartDataSet dataSet, final RowSink rowSink,
			final Function<ChartDataPoint, Number> valueFn) {
		// Points sharing a name would collapse into one category, so repeated names get a numbered
		// suffix. For names A, B, A, A the result is A (1), B, A (2), A (3).
		final List<ChartDataPoint> dataPoints = dataSet.getPoints();
		// for each point, we'll represent it as an XY chart pair
		final List<XYChart.Data<String, Number>> data = new LinkedList<>();
		// track count of each x, in case we have duplicates
		final Map<String, Integer> currentIndices = new HashMap<>();
		for (ChartDataPoint p : dataPoints) {
			final String key = p.getName();
			final XYChart.Data<String, Number> xyChartData = new XYChart.Data(key, valueFn.apply(p));
			xyChartData.setExtraValue(new ChartPointExtra(p, rowSink));
			data.add(xyChartData);
			currentIndices.compute(key, (s, i) -> i == null ? 1 : i + 1);
		}
		// keep only the keys that appear more than once
		currentIndices.entrySet().removeIf(e -> e.getValue() == 1);
		// Walks backwards while counting down from the total, so the first occurrence ends as (1)
		// and the last as the count.
		for (int i = data.size() - 1; i >= 0; i--) {
			final XYChart.Data<String, Number> point = data.get(i);
			// if duplicate, pick the next unique identifier for this duplicate ("Open External Links (4)", "Open External Links (3)")
			if (currentIndices.containsKey(point.getXValue())) {
				// counts down, so the last duplicate gets the highest number
				final int index = currentIndices.compute(point.getXValue(), (s, i2) ->
						i2 == null ? 0 : i2 - 1) + 1;
				final String newKey = point.getXValue() + " (" + index + ")";
				// make sure that the new key isn't the key of an actual element (unlikely)
				if (data.stream().anyMatch(d -> d.getXValue().equals(newKey))) {
					String message = "Data for new graph was generated inconsistently - tried to add duplicate key %s. Tree node data:%n%s";
					throw new IllegalStateException(String.format(message, newKey, dataPoints));
				}
				point.setXValue(newKey);
			}
		}
		final XYChart.Series<String, Number> series = new XYChart.Series<>(FXCollections.observableList(data));
		series.setName(rowSink.getLabel());
		return series;
	}

	/**
	 * Rebuilds the series for the given sink and copies its points into the chart's series at the given index
	 */
	protected final void updateSeries(final ChartDataSet dataSet, final RowSink rowSink, final int index) {
		// Uses the same value function that DiffBarChart.loadSeries uses for this sink, so an
		// update matches the original build.
		final XYChart.Series<String, Number> series = buildSeries(dataSet, rowSink, rowSink == RowSink.PREVIOUS ?
				ChartDataPoint::getPreviousCount : ChartDataPoint::getCurrentCount);
		// the categories may have changed, so replace them
		final ObservableList<String> categories = series.getData().stream()
				.map(XYChart.Data::getXValue)
				.collect(Collectors.toCollection(FXCollections::observableArrayList));
		((CategoryAxis) chart.getXAxis()).setCategories(categories);
		// Points are changed in place rather than the series being replaced, so the chart keeps
		// its nodes. The extra values of existing points are replaced as well, so clicks report
		// the point now at that position.
		final XYChart.Series<String, Number> currentSeries = chart.getData().get(index);
		// if any of these points have changed, update them
		for (int i = 0; i < series.getData().size(); i++) {
			final XYChart.Data<String, Number> point = series.getData().get(i);
			if (i < currentSeries.getData().size()) {
				currentSeries.getData().get(i).setXValue(point.getXValue());
				currentSeries.getData().get(i).setYValue(point.getYValue());
				currentSeries.getData().get(i).setExtraValue(point.getExtraValue());
			} else {
				currentSeries.getData().add(point);
			}
		}
		// if the new series is smaller than the old series, cut off the rest of the points
		if (currentSeries.getData().size() > series.getData().size()) {
			// Removes the range [new size, old size), leaving exactly as many points as the
			// rebuilt series.
			currentSeries.getData().remove(series.getData().size(), currentSeries.getData().size());
		}
	}

}
