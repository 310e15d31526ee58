/*
 * Common lifecycle contract for segment overview views: node, setup, updates and controls.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

interface SegmentView {
    Node getNode();
    void refresh();
    void initialise();
    void addTo(HBox node);
    void update();
    void reset();
}
