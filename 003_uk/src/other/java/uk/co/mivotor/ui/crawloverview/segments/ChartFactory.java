package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**
 * Creates a new chart.
 */
interface ChartFactory {
  /**
   * Creates a chart of the given type with the supplied axes.
   *
   * @param xAxis the x axis
   * @param yAxis the y axis
   * @return the chart
   */
  XYChart<String, Number> create(CategoryAxis xAxis, NumberAxis yAxis);
}
