/*
 * Contract for a chart panel: it exposes a JavaFX node and refreshes from ChartData.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import javafx.scene.Node;

public interface ChartView {

    Node getNode2();

    void update(ChartData chartData);
}
