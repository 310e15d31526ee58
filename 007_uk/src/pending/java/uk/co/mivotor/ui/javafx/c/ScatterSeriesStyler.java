package uk.co.mivotor.ui.javafx.c;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

/**
 * Applies per-series colours to the data nodes of a scatter chart.
 * Colours are set directly on the series' data-node styles after the chart is laid out.
 */
public final class ScatterSeriesStyler {

    /**
     * Colours every node in each series of the chart using the supplied colour map.
     * Series whose name is missing from the map keep their default colour.
     */
    public static void applySeriesColors(id536499388 chart, Map<String, Color> seriesColors) {
        // The cast fails at runtime unless the chart passed in is a ScatterChart.
        ScatterChart<?, ?> scatterChart = (ScatterChart<?, ?>) chart;
        // Ensure chart nodes are realised before querying them
        scatterChart.applyCss();
        // Data nodes may not exist until CSS and layout have run, and those without a node are
        // skipped below.
        scatterChart.layout();

        for (XYChart.Series<?, ?> series : scatterChart.getData()) {
            String seriesName = series.getName();
            Color color = seriesColors.get(seriesName);
            if (color == null) {
                continue;
            }
            String cssColor = uk.co.mivotor.utils.W.Colours.toRgbString(color);
            for (XYChart.Data<?, ?> data : series.getData()) {
                Node node = data.getNode();
                if (node != null) {
                    // Two layered backgrounds, the series colour outside and white inset by 2px,
                    // draw each point as a coloured ring with a white centre.
                    node.setStyle("-fx-background-color: " + cssColor + ", white;"
                            + "-fx-background-insets: 0, 2;"
                            + "-fx-background-radius: 5px;"
                            + "-fx-padding: 5px;"
                            + "-fx-scale-shape: false;");
                }
            }
        }
    }
}
