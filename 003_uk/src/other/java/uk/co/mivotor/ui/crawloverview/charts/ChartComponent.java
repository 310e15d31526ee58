/*
 * Contract for a chart that exposes its JavaFX node and accepts new data.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import javafx.scene.Node;

public interface ChartComponent {

    Node getNode();

    void updateData(ChartDataSet dataSet);
}
