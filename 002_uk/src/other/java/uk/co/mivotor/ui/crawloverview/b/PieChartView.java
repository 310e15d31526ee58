/*
 * Pie chart with one slice per point, sized by its value. Each slice node carries its ChartPoint
 * as user data, so selection and refresh can find the point again.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.seoelements.id695894389;
import seo.spider.ui.id1152718549;

public class PieChartView implements ChartView {
    private final Consumer<id1702790497> onSelect;
    private final id1152718549 chart;

    PieChartView(final Consumer<id1702790497> onSelect, final ChartGroup group) {
        this.onSelect = onSelect;

        // Checked only when assertions are enabled.
        assert !group.getPoints().isEmpty() : "Chart must have data";

        final var data = FXCollections.<PieChart.Data>observableArrayList();
        for (var point : group.getPoints()) {
            data.add(new PieChart.Data(point.id1986286646(), point.value()));
        }

        final var element = group.element();
        assert element != null;

        final var chart = new id1152718549(element.id185793919().id234677204());
        VBox.setVgrow(chart, Priority.ALWAYS);
        chart.setLabelsVisible(false);
        chart.setLegendSide(Side.LEFT);
        chart.setData(data);

        if (onSelect != null) {
            chart.id1986286646(slice -> {
                final var point = (ChartPoint) slice.getNode().getUserData();
                onSelect.accept(new id1702790497(point, id695894389.id499292051));
            });
        }

        // Slice nodes exist only once the data is in a chart, so this loop runs after setData; it
        // relies on data and points sharing the same order, with slice i belonging to point i.
        for (int i = 0; i < group.getPoints().size(); i++) {
            final var row = group.getPoints().get(i);
            final var slice = data.get(i);
            slice.getNode().setUserData(row);
        }

        this.chart = chart;
    }

    @Override
    public final Node getNode() {
        return chart;
    }

    @Override
    public final void update(final ChartGroup group) {
        // Slices are fixed at construction: the group argument is ignored, and each slice's value
        // is re-read from the point stored on its node, so added or removed points don't appear.
        final var data = this.chart.getData();
        for (var datum : data) {
            final var point = (ChartPoint) datum.getNode().getUserData();
            datum.setPieValue(point.value());
        }
    }
}
