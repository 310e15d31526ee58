/*
 * Builds a JavaFX bar chart from a CrawlDiffSource, with one series per series name and one bar
 * per value index, labelled by the labels function and coloured by the source's colorFor.
 * seriesByName keeps each series so that updateValues can later overwrite the bar heights in place
 * rather than rebuild the chart.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import javafx.collections.FXCollections;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import seo.spider.ui.ColouredBarChart;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Bar chart of the named series of a data source, with one bar per label index.
 */
public class StatsBarChart {

	private static final String stylesheetPath = "/css/charts.css";

	// gives entire chart at least this many y units
	private static final int minYMax = 10;

	private final CrawlDiffSource dataSource;
	private final BarChart<String, Number> chart;

	private final Map<String, XYChart.Series<String, Number>> seriesByName = new HashMap<>();

	public StatsBarChart(final String title, final CrawlDiffSource dataSource, final IntFunction<String> labels) {
		this.dataSource = dataSource;
		seriesByName.clear();
		// Starts at minYMax so the initial upper bound is at least 10: values 3 and 7 give 10,
		// while a value of 25 gives 25.
		int maxY = minYMax;
		final List<XYChart.Series<String, Number>> series = new ArrayList<>();
		for (final String seriesName : dataSource.getSeriesNames()) {
			final List<Integer> values = dataSource.getValues(seriesName);
			XYChart.Series<String, Number> chartSeries = new XYChart.Series<>();
			chartSeries.setName(seriesName);
			for (int i = 0; i < values.size(); i++) {
				// Labels come from the index alone, so bar i of every series shares category
				// labels.apply(i).
				chartSeries.getData().add(new XYChart.Data<>(labels.apply(i), values.get(i)));
				maxY = Math.max(maxY, values.get(i));
			}
			seriesByName.put(seriesName, chartSeries);
			series.add(chartSeries);
		}
		CategoryAxis x = new CategoryAxis();
		x.setAnimated(false);
		// These bounds are only the starting range; with auto-ranging switched on below, the axis
		// recomputes its range from the data.
		NumberAxis y = new NumberAxis(0, maxY, 10);
		y.setLabel(Messages.get("stats_bar_chart.urls"));
		y.setAutoRanging(true);
		y.setAnimated(false);
		final BarChart<String, Number> chart = new ColouredBarChart<>(x, y, this.dataSource::colorFor);
		chart.setBarGap(0);
		if (title != null) {
			chart.setTitle(title);
		}
		chart.setAnimated(false);
		chart.setLegendVisible(true);
		chart.setLegendSide(Side.BOTTOM);
		// create a data structure which JavaFX can handle
		chart.setData(FXCollections.observableList(series));
		this.chart = chart;
		// The stylesheet is loaded from the classpath; if it is missing, getResource returns null
		// and the constructor fails.
		this.chart.getStylesheets().add(StatsBarChart.class.getResource(stylesheetPath).toExternalForm());
	}

	public final Node asNode() {
		return chart;
	}

	/**
	 * re-get values to update the chart (values may have changed since we created it)
	 */
	public final void updateValues() {
		int maxY = 0;
		for (final String seriesName : dataSource.getSeriesNames()) {
			// A name that was not present at construction has no series and is skipped.
			final XYChart.Series<String, Number> currentSeries = seriesByName.get(seriesName);
			if (currentSeries == null) {
				continue;
			}
			final List<Integer> values = dataSource.getValues(seriesName);
			// Points are looked up by index, so each series must still have at least as many
			// points as values; a longer list makes get(i) throw.
			for (int i = 0; i < values.size(); i++) {
				maxY = Math.max(maxY, values.get(i));
				currentSeries.getData().get(i).setYValue(values.get(i));
			}
		}
	}

}
