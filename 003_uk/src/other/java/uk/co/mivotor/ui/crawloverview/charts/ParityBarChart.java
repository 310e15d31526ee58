/*
 * Draws a single series in which each bar is a point's current count minus its previous count. The
 * base constructor gets this series from loadSeries, and clicks on a bar report the point with the
 * PARITY_CURRENT sink. update refreshes series 0 in place through the base class.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.scene.chart.XYChart;

import seo.spider.seoelements.RowSink;

/**
 * A graph of the change in each point's count between the previous and the current crawl.
 */
public final class ParityBarChart extends AbstractOverviewChart {

	ParityBarChart(final Consumer<ChartSelection> selectionListener, final ChartDataSet dataSet) {
		super(selectionListener, dataSet, null);
	}

	@Override
	public final void update(final ChartDataSet dataSet) {
		updateSeries(dataSet, RowSink.CURRENT, 0);
	}

	@Override
	final List<XYChart.Series<String, Number>> loadSeries(final ChartDataSet dataSet) {
		final List<XYChart.Series<String, Number>> ret = new ArrayList<>();
		// a single series: current count minus previous count
		final List<ChartDataPoint> dataPoints = dataSet.getPoints();
		final List<XYChart.Data<String, Number>> data = new LinkedList<>();
		for (ChartDataPoint p : dataPoints) {
			final String key = p.getName();
			// A negative value means the count fell between crawls: 3 now and 5 before gives a bar
			// of -2.
			final XYChart.Data<String, Number> xyChartData = new XYChart.Data(key, p.getCurrentCount() - p.getPreviousCount());
			// The base class's click listener reads this extra value to build the ChartSelection.
			xyChartData.setExtraValue(new ChartPointExtra(p, RowSink.PARITY_CURRENT));
			data.add(xyChartData);
		}
		final XYChart.Series<String, Number> series = new XYChart.Series<>(FXCollections.observableList(data));
		series.setName(RowSink.PARITY_CURRENT.getLabel());
		ret.add(series);
		return ret;
	}

}
