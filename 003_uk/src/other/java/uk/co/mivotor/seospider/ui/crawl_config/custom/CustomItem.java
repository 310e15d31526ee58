/*
 * Contract for list entries that supply their own JavaFX node to display.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.Node;

public interface CustomItem {

    Node getNode();
}
