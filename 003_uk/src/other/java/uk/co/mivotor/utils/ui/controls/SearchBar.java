package uk.co.mivotor.utils.ui.controls;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * A clearable text field with support for programmatic insertion of other
 * interface elements within the bar that clients may require to help visualise
 * the search state.
 */
@SuppressWarnings("WeakerAccess")
public final class SearchBar extends ClearableTextField {
    private final HBox rightBox = new HBox(5);

    public SearchBar() {
        super();
        getTextField().setPromptText(Messages.get("search.placeholder"));
        // Equal minimum and maximum widths fix the field at 280 pixels.
        getTextField().setMaxWidth(280);
        getTextField().setMinWidth(280);
        rightBox.setCursor(Cursor.DEFAULT);
        rightBox.setAlignment(Pos.CENTER_RIGHT);
        // The clear button is added first, so inserted nodes are placed before or after it
        // depending on their index.
        rightBox.getChildren().add(getClearButton());
        getTextField().setRight(rightBox);
    }

    public final void insertNode(Node n, int i, boolean fade) {
        rightBox.getChildren().add(i, n);
        if (fade) {
            n.setOpacity(0);
            // A faded node starts fully transparent and depends on bindFadeTarget to become
            // visible.
            bindFadeTarget(n);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void insertNodeWithWidth(Node n, int i, boolean fade, int v) {
        rightBox.setPrefWidth(v);
        // The index argument is ignored here, and the node is always put first.
        insertNode(n, 0, fade);
    }
}
