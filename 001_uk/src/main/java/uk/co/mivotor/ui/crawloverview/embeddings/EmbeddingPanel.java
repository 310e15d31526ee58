/*
 * Contract for a display mode's panel: its node, plus a dispose hook.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import javafx.scene.Node;

public interface EmbeddingPanel {
    Node getNode();
    void dispose();
}
