package uk.co.mivotor.utils.ui.controls;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

/**
 * Selection field intended to be used with lists of strings. Possible keys can be added manually.
 */
public final class ClearableComboBox extends ComboBox<String> {

  /**
   * Node displayed at the right of the field. <br>
   * Default is a pane with a cross glyph, clicking which clears the contents.
   */
  final ObjectProperty<Node> clearButton =
      new SimpleObjectProperty<>(this, "clearButton");

  /**
   * Editable so the user can type keys that are not in the item list.
   */
  public ClearableComboBox() {
    setEditable(true);
    getEditor().setId("custom-clearable-field");
    // The custom skin is what displays the right-hand addon node next to the editor text.
    getEditor().setSkin(new AddonTextFieldSkin(this, getEditor()));
    // Set after the skin is installed; the property holds the node, the skin places it.
    clearButton.set(initClearButton());
  }

  private Node initClearButton() {

    Glyph glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES, FaSize.SMALL);

    glyph.getStyleClass().add("graphic");

    StackPane clearButton = new StackPane(glyph);

    clearButton.setPadding(new Insets(0, 3, 0, 3));

    clearButton.setCursor(Cursor.HAND);

    clearButton.getStyleClass().add("clear-button-pane");

    // Clearing only empties the editor text; the items list is left unchanged.
    clearButton.setOnMouseReleased(e -> getEditor().clear());

    return clearButton;
  }
}
