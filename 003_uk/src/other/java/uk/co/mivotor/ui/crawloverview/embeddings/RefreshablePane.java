/*
 * Contract for a pane that supplies its UI node and reloads on demand.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import javafx.scene.Node;

public interface RefreshablePane {
    Node getContent();
    void refresh();
}
