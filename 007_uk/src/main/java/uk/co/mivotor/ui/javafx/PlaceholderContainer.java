/*
 * Implemented by views that accept a node to show as their placeholder.
 */
package uk.co.mivotor.ui.javafx;

import javafx.scene.Node;

public interface PlaceholderContainer {

    void setPlaceholder(Node node);

}
