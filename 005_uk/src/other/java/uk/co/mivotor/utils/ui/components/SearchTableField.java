/*
 * Specialises the clearable text field as a search box with a fixed 280 px text field, a localised
 * placeholder and a right-side row that starts with the clear button. Callers can insert extra
 * nodes into that row, optionally starting them fully transparent before the inherited fade is
 * applied.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * A search field that is 280px wide and has a clear button.
 *
 */
public class SearchTableField extends SpiderClearableTextField {

  private final HBox rightElements = new HBox(5);

  public SearchTableField() {
    super();
    getTextField().setPromptText(UtilsKeys.getString("search.placeholder"));

    getTextField().setMaxWidth(280);
    getTextField().setMinWidth(280);

    rightElements.setCursor(Cursor.DEFAULT);
    rightElements.setAlignment(Pos.CENTER_RIGHT);
    rightElements.getChildren().add(getClearButtonPane());
    getTextField().setRight(rightElements);
  }

  /**
   * position indexes into the right row, so 0 places the element before the clear button.
   */
  public void addElementToRight(final Node element, final int position, final boolean fade) {
    rightElements.getChildren().add(position, element);
    if (fade) {
      element.setOpacity(0);
      fade(element);
    }
  }

  /**
   * Sets the whole row's preferred width before inserting the element.
   */
  public void addElementToRight(final Node node, final int position, final boolean fade, final int width) {
    rightElements.setPrefWidth(width);
    addElementToRight(node, position, fade);
  }

}
