/*
 * Shows combo items as text through the owning combo's itemToString function; null shows as an
 * empty string.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.util.StringConverter;

final class ComboItemConverter extends StringConverter {

  private CheckBoxCellFactory owner;

  ComboItemConverter(CheckBoxCellFactory owner) {
    this.owner = Objects.requireNonNull(owner);
  }

  public final String toString(Object item) {
    return item == null ? "" : (String) this.owner.combo.itemToString.apply(item);
  }

  /**
   * It always returns null, so typed text is never turned back into an item.
   */
  public final Object fromString(String name) {
    return null;
  }
}
