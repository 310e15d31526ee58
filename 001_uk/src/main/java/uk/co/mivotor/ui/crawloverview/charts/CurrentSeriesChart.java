/*
 * An XY chart with a single series built from each ChartElement's current count; buildSeries
 * creates that series and update refreshes it.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.CrawlDiffType;

public final class CurrentSeriesChart extends BaseChart {
	CurrentSeriesChart(Consumer<ElementSelection> selectionListener, ChartData data) {
		super(selectionListener, data, null);
	}

	@Override
	public final void update(ChartData data) {
		// Index 0 is the position of the only series that buildSeries adds to its list.
		updateSeries(data, CrawlDiffType.CURRENT, 0);
	}

	@Override
	final List<XYChart.Series<String, Number>> buildSeries(ChartData data) {
		var list = new ArrayList<XYChart.Series<String, Number>>();
		var current = createSeries(data, CrawlDiffType.CURRENT, ChartElement::getCurrentCount);
		list.add(current);
		return list;
	}
}
