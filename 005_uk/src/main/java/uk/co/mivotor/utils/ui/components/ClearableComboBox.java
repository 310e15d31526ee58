/*
 * An editable string combo box whose text editor gets a clickable cross at its right edge.
 * Releasing the mouse over the cross empties the editor's text.
 */
package uk.co.mivotor.utils.ui.components;

import uk.co.mivotor.utils.icons.IconSize;
import impl.org.controlsfx.skin.CustomTextFieldSkin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;

public class ClearableComboBox extends ComboBox<String> {

    /**
     * Node shown at the editor's right edge. The skin returns this same property object, so the
     * pane stored into it at the end of the constructor reaches the skin.
     */
    final ObjectProperty<Node> clearButton = new SimpleObjectProperty<>(this, "clearButton");

    public ClearableComboBox() {

        setEditable(true);
        getEditor().setId("custom-clearable-field");
        getEditor().setSkin(new CustomTextFieldSkin(getEditor()) {
            // Returns a new empty property on every call, so the editor never shows anything on
            // its left.
            public final ObjectProperty<Node> leftProperty() {

                return new SimpleObjectProperty<>(this, "left");
            }

            public final ObjectProperty<Node> rightProperty() {

                return clearButton;
            }
        });

        final Glyph clearGlyph = IconFactory.createIconOfSize(FontAwesome.Glyph.TIMES, IconSize.SMALL);
        clearGlyph.getStyleClass().add("graphic");
        final StackPane clearPane = new StackPane(clearGlyph);
        clearPane.setPadding(new Insets(0, 3, 0, 3));
        clearPane.setCursor(Cursor.HAND);
        clearPane.getStyleClass().add("clear-button-pane");
        // Only the editor's text is cleared; the combo box's items are not touched.
        clearPane.setOnMouseReleased(event -> getEditor().clear());
        clearButton.set(clearPane);
    }
}
