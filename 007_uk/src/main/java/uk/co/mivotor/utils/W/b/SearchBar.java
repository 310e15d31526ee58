/*
 * Search field based on the controls package's clearable text field. It has a fixed 280-pixel
 * width, a localized prompt, and the clear button placed at the right inside the field.
 */
package uk.co.mivotor.utils.W.b;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.layout.HBox;

public final class SearchBar extends uk.co.mivotor.utils.bg.controls.ClearableTextField {

    private final HBox box = new HBox(5);

    public SearchBar() {
        getField().setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        getField().setMaxWidth(280);
        getField().setMinWidth(280);

        box.setCursor(Cursor.DEFAULT);
        box.setAlignment(Pos.CENTER_RIGHT);
        box.getChildren().add(getClearButton());
        getField().setRight(box);
    }
}
