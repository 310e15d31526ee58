package uk.co.mivotor.utils.e.b;

import java.util.Collections;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.control.ButtonType;

public interface SettingsItem extends id1042291041, id762949364 {
  /**
   * <p>Observable property for whether the *value* for the settings item has changed.</p>
   *
   * @return Whether this settings change item has changed or not
   */
  BooleanExpression changedProperty();

  /**
   * <p>Called when the page of this item is left in the tree.</p>
   */
  default void onLeave() {
  }

  /**
   * <p>Executed when the user clicks the dialog's main button, before the button is handled.</p>
   */
  void apply();

  /**
   * <p>Handle clicking of any button for the settings panel.</p>
   *
   * @param type The button type that has been clicked
   * @return Whether handling the button succeeded
   */
  boolean handleButton(ButtonType type);

  /**
   * <p>Clean up or any other action required after button is clicked</p>
   *
   * @param buttonType The button that was clicked
   */
  void afterButton(ButtonType buttonType);

  /**
   * <p>Observable property for whether the *value* for the settings item as set is different to what is currently
   * saved.</p>
   *
   * @return Whether this settings node is different to what is already saved
   */
  BooleanExpression modifiedProperty();

  /**
   * An empty list by default means a leaf with no subtree.
   */
  default List<SettingsItem> children() {
    return Collections.emptyList();
  }
}
