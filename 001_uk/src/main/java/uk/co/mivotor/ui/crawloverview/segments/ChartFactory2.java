package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/** Factory to construct chart views for each segment. */
interface ChartFactory2 {
  /**
   * Returns a chart over the given axes, with segment names on the category axis and counts on the
   * number axis.
   */
  XYChart<String, Number> create(CategoryAxis xAxis, NumberAxis yAxis);
}
