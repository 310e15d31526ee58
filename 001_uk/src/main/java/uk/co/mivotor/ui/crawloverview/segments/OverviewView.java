/*
 * Defines what a segment overview chart exposes: its node, reloading, data refresh, control
 * clearing and visibility.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

interface OverviewView {
    Node getChart();

    void reload();

    void refreshData();

    void clearControls(HBox controls);

    void show();

    void hide();
}
