/*
 * Recognizes the row position column by comparing a column's header text with the translated
 * position label.
 */
package uk.co.mivotor.utils.V.table;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.messages.UiStrings;

public final class PositionColumns {

  public static boolean isPositionColumn(TableColumnBase<?, ?> col) {
    // A null column is never a position column.
    if (col != null) {
      final var name = col.getText();
      return name.equals(UiStrings.translate("table.column.pos"));
    }
    return false;
  }
}
