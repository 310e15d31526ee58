/*
 * Search field fixed at 280 pixels whose right slot is an HBox holding the clear button plus any
 * nodes added later.
 */
package uk.co.mivotor.utils.V.a;

import static uk.co.mivotor.utils.w.Messages.get;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

public final class SearchBox extends ClearableSearchField {

  private final HBox rightBox = new HBox(5);

  public SearchBox() {
    getTextField().setPromptText(get("search.placeholder"));
    getTextField().setMaxWidth(280);
    getTextField().setMinWidth(280);
    rightBox.setCursor(Cursor.DEFAULT);
    rightBox.setAlignment(Pos.CENTER_RIGHT);
    rightBox.getChildren().add(getClearButton());
    // Replaces the parent's right graphic with the box, which now holds the clear button.
    getTextField().setRight(rightBox);
  }

  public final void addNode(Node node, int index, boolean insureVisibility) {
    rightBox.getChildren().add(index, node);
    if (insureVisibility) {
      // An added node starts transparent, like the clear button, and gets the same kind of text
      // listener.
      node.setOpacity(0);
      bindVisibility(node);
    }
  }

  public final void addNode(Node node, int index, boolean insureVisibility, int w) {
    rightBox.setPrefWidth(w);
    addNode(node, 0, insureVisibility);
  }
}
