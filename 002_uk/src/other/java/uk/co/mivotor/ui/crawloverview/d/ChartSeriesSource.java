/*
 * Exposes an observable list of string-by-number chart series and a refresh hook.
 */
package uk.co.mivotor.ui.crawloverview.d;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

/**
 * Source of chart series.
 */
interface ChartSeriesSource {
    ObservableList<XYChart.Series<String, Number>> seriesList();

    void refresh();
}
