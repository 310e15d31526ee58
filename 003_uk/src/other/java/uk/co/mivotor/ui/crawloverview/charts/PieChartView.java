/*
 * Builds a pie chart with a legend from a ChartDataSet. Each slice is one data point, and each
 * slice node carries that point as user data, so click handling and value refreshes work from the
 * slice back to its point. Clicks are forwarded as ChartSelection objects to an optional handler.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.Iterator;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.PieChartWithLegend;

public class PieChartView implements ChartComponent {

    private final Consumer<ChartSelection> clickHandler;
    private final PieChartWithLegend pieChart;

    PieChartView(Consumer<ChartSelection> clickHandler, ChartDataSet dataSet) {
        this.clickHandler = clickHandler;

        ChartDataSet source = dataSet;

        // Only checked when assertions are enabled; otherwise an empty point list yields a chart
        // with no slices.
        assert !source.getPoints().isEmpty() : "Chart must have data";

        ObservableList pieData = FXCollections.observableArrayList();
        for (ChartDataPoint point : source.getPoints()) {
            pieData.add(new PieChart.Data(point.getName(), point.getCurrentValue()));
        }
        SeoElement element = source.getElement();
        assert element != null;

        // Slice colours come from the source kind of the data set's element.
        PieChartWithLegend chart = new PieChartWithLegend(element.getSourceKind().getSliceColours());
        VBox.setVgrow(chart, Priority.ALWAYS);
        chart.setLabelsVisible(false);
        chart.setLegendSide(Side.LEFT);
        chart.setData(pieData);

        // With a null handler, slices are not clickable at all.
        if (this.clickHandler != null) {
            chart.setSliceClickHandler(request -> {
                // Reads the point attached by the loop below; the lambda only runs on a click, by
                // which time that attachment has been made.
                ChartDataPoint eventAttachedData = (ChartDataPoint) request.getNode()
                                                                           .getUserData();
                // Selections from pie slices always carry RowSink.DEFAULT as their style.
                clickHandler.accept(new ChartSelection(eventAttachedData, RowSink.DEFAULT));
            });
        }

        // each slice node carries its data point so clicks and updates can find it
        for (int i = 0; i < source.getPoints()
                                  .size(); i++) {
            // Index i in the points list matches index i in pieData because both lists were filled
            // in the same order. The loop runs after setData so that each PieChart.Data already
            // has a slice node to hold the point.
            ChartDataPoint point = source.getPoints()
                                         .get(i);
            PieChart.Data data = (PieChart.Data) pieData.get(i);
            data.getNode()
                .setUserData(point);
        }
        this.pieChart = chart;
    }

    @Override
    public final Node getNode() {
        return pieChart;
    }

    @Override
    public final void updateData(ChartDataSet dataSet) {
        // Each slice's value is re-read from the ChartDataPoint attached to its node, so the chart
        // shows whatever getCurrentValue returns now; slices are neither added nor removed here.
        for (Iterator iterator = pieChart.getData()
                                         .iterator(); iterator.hasNext(); ) {
            PieChart.Data data = (PieChart.Data) iterator.next();
            double d = ((ChartDataPoint) data.getNode()
                                             .getUserData()).getCurrentValue();
            data.setPieValue(d);
        }
    }
}
