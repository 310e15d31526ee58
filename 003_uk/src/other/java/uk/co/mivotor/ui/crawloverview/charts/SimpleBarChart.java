/*
 * Shows one bar per point with the current crawl's count. The base constructor builds the chart
 * through loadSeries, and update rewrites series 0 in place from current counts.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.RowSink;

/**
 * A bar chart of the counts of the current crawl.
 */
public final class SimpleBarChart extends AbstractOverviewChart {

	SimpleBarChart(final Consumer<ChartSelection> selectionListener, final ChartDataSet dataSet) {
		super(selectionListener, dataSet, null);
	}

	@Override
	public final void update(final ChartDataSet dataSet) {
		updateSeries(dataSet, RowSink.CURRENT, 0);
	}

	@Override
	final List<XYChart.Series<String, Number>> loadSeries(final ChartDataSet dataSet) {
		final List<XYChart.Series<String, Number>> dataSets = new ArrayList<>();
		// buildSeries gives repeated point names numbered suffixes, so each bar keeps its own
		// category.
		dataSets.add(buildSeries(dataSet, RowSink.CURRENT, ChartDataPoint::getCurrentCount));
		return dataSets;
	}

}
