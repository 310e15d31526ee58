package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColors;

/**
 * A graph which does both old and new results and can handily visually show differences.
 */
public final class DiffBarChart extends AbstractOverviewChart {

	DiffBarChart(final Consumer<ChartSelection> selectionListener, final ChartDataSet dataSet) {
		// Bar colours come from CrawlDiffColors, looked up by series name.
		super(selectionListener, dataSet, CrawlDiffColors.colors::get);
		// Turned back on after the superclass hides the legend, so the two crawls can be told
		// apart.
		chart.setLegendVisible(true);
	}

	@Override
	public final void update(final ChartDataSet dataSet) {
		// Series indices must match the order built in loadSeries: current is 0, previous is 1.
		updateSeries(dataSet, RowSink.CURRENT, 0);
		updateSeries(dataSet, RowSink.PREVIOUS, 1);
	}

	@Override
	final List<XYChart.Series<String, Number>> loadSeries(final ChartDataSet dataSet) {
		// this chart shows two series: the current crawl, and the previous crawl
		final List<XYChart.Series<String, Number>> ret = new ArrayList<>();
		ret.add(buildSeries(dataSet, RowSink.CURRENT, ChartDataPoint::getCurrentCount));
		ret.add(buildSeries(dataSet, RowSink.PREVIOUS, ChartDataPoint::getPreviousCount));
		return ret;
	}
}
