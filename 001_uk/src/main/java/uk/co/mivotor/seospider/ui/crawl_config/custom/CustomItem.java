/*
 * Lets an item supply the node that CustomListCell shows as its graphic.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.Node;

public interface CustomItem {
    Node getNodes();
}
