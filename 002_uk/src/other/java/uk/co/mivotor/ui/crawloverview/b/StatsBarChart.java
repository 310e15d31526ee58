/*
 * Builds a JavaFX bar chart with one series per data source key, one bar per bucket index, and
 * category labels from the caller's function. The constructor reads all values once and keeps each
 * series in seriesByKey. updateData later rereads the source and writes new Y values into those
 * same Data objects, so the keys and the bucket counts are fixed when the chart is built.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;

import seo.spider.ui.SpiderBarChart;

import uk.co.mivotor.seospider.w.Messages;

/**
 * Creates a bar chart showing the number of URLs per bucket for each key of a
 * data source.
 */
public class StatsBarChart {

  private static final String STYLESHEET = "/css/charts.css";
  private static final int MAX_BUCKET = 10;

  private final ChartDataSource dataSource;

  private final BarChart<String, Number> chart;

  /**
   * Lets updateData find each key's series so it can change bar heights in place instead of
   * rebuilding the chart data.
   */
  private final Map<String, Series<String, Number>> seriesByKey = new HashMap<>();

  public StatsBarChart(String title, ChartDataSource theDataSource, IntFunction<String> labelFunction) {
    this.dataSource = theDataSource;

    seriesByKey.clear();
    // yubound ends as the larger of MAX_BUCKET and the largest value of any key: values 3, 25, 7
    // give 25, and values all below 10 give 10.
    int yubound = MAX_BUCKET;

    List<Series<String,Number>> series = new ArrayList<>();
    for (String key : theDataSource.keys()) {
      List<Integer> values = theDataSource.values(key);
      Series<String, Number> data = new Series<>();
      data.setName(key);

      for (int i = 0; i < values.size(); ++i) {
        String label = labelFunction.apply(i);
        data.getData().add(new Data<String, Number>(label, values.get(i)));
        yubound = Math.max(yubound, values.get(i));
      }

      this.seriesByKey.put(key, data);
      series.add(data);
    }

    CategoryAxis xAxis = new CategoryAxis();
    xAxis.setAnimated(false);

    NumberAxis yAxis = new NumberAxis(0, yubound, MAX_BUCKET);
    yAxis.setLabel(Messages.getString("stats_bar_chart.urls"));
    yAxis.setAutoRanging(true);
    yAxis.setAnimated(false);

    SpiderBarChart barChart = new SpiderBarChart<>(xAxis, yAxis, dataSource::color);
    barChart.setBarGap(0);
    

    if (title != null) {
      barChart.setTitle(title);
    }
    barChart.setAnimated(false);
    barChart.setLegendVisible(true);
    barChart.setLegendSide(Side.BOTTOM);

    ObservableList<Series<String, Number>> chartData = FXCollections.observableList(series);
    barChart.setData(chartData);

    this.chart = barChart;
    // getResource returns null when the stylesheet is not on the classpath, and toExternalForm
    // then throws.
    this.chart.getStylesheets().add(StatsBarChart.class.getResource(STYLESHEET).toExternalForm());
  }

  public final Node node() {
    return chart;
  }
  

  public final void updateData() {
    int yubound = 0;
    for (String key : dataSource.keys()) {
      Series<String, Number> series = seriesByKey.get(key);
      if (series != null) {
        List<Integer> values = dataSource.values(key);
        for (int i = 0; i < values.size(); ++i) {
          yubound = Math.max(yubound, values.get(i));
          // A key with no series from construction is skipped, and a key with more values than it
          // had at construction makes get(i) throw.
          series.getData().get(i).setYValue(values.get(i));
        }
      }
    }
  }
}
