package uk.co.mivotor.ui.crawloverview.d;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

/** Provides a chart and config controls for segment data. */
interface SegmentPanel {

    /** Return the chart node. */
    Node getNode();

    /** Update the chart data. */
    void updateChart();

    /** Reload the segments and rebuild the chart data. */
    void refresh();

    /** Populate the controls container. */
    void populateControls(final HBox controls);

    /** Attach the panel. */
    void attach();

    /** Detach the panel. */
    void detach();
}
