package uk.co.mivotor.utils.W.b;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.layout.HBox;

public final class SearchBar extends id880848681 {

    private final HBox box = new HBox(5);

    /**
     * Fixed width of 280 keeps the bar from resizing as text is typed.
     */
    public SearchBar() {
        id1088776601().setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        id1088776601().setMaxWidth(280);
        id1088776601().setMinWidth(280);

        box.setCursor(Cursor.DEFAULT);
        box.setAlignment(Pos.CENTER_RIGHT);
        // Right-aligned box in the field's right slot; the default cursor overrides the text
        // cursor over it.
        box.getChildren().add(id222405990());
        id1088776601().setRight(box);
    }
}
