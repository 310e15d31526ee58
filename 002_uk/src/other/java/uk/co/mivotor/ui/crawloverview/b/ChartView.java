/*
 * Overview views expose a node to display and an in-place refresh.
 */
package uk.co.mivotor.ui.crawloverview.b;

import javafx.scene.Node;

public interface ChartView {
    Node getNode();
    void update(final ChartGroup group);
}
