/*
 * Contract for list entries that render themselves as a JavaFX node.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.Node;

public interface CustomItem {
    Node createNode();
}
