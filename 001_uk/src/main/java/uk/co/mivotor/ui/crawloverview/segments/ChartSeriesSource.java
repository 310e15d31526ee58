/*
 * Supplies a list of chart series and a way to refresh them.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart.Series;

interface ChartSeriesSource {

	ObservableList<Series<String, Number>> getSeries();

	void refresh();
	
}
