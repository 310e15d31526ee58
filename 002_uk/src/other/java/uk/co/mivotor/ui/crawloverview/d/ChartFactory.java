package uk.co.mivotor.ui.crawloverview.d;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**
 * A definition for a factory which creates {@link XYChart} objects for the given axes.
 */
interface ChartFactory {

	/**
	 * Create the chart.
	 *
	 * @param xAxis  The x axis.
	 * @param yAxis  The y axis.
	 * @return       The chart
	 */
	XYChart<String, Number> create(final CategoryAxis xAxis, final NumberAxis yAxis);

}
