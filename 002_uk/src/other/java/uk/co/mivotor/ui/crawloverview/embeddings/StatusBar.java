/*
 * Contract for a status bar that exposes its JavaFX node and can be disposed.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import javafx.scene.Node;

public interface StatusBar {

    Node getNode();

    void dispose();

}
