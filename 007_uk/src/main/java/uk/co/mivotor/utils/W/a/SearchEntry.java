/*
 * Supplies the text and the content node for an advanced search dialog.
 */
package uk.co.mivotor.utils.W.a;

import javafx.scene.Node;

public interface SearchEntry {

    String getText();
    Node getGraphic();
}
