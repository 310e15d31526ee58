/*
 * Supplies a node to display and a query string; AdvancedSearchField shows the node in its dialog.
 */
package uk.co.mivotor.utils.bg.search;

import javafx.scene.Node;

public interface SearchHost {

  Node getNode();

  String getQuery();
}
