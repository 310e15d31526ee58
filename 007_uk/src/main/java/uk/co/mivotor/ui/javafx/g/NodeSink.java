/*
 * Accepts a single node to display, so a placeholder switcher can push content into whatever
 * container implements it.
 */
package uk.co.mivotor.ui.javafx.g;

import javafx.scene.Node;

public interface NodeSink {
    void setNode(Node root);
}
