/*
 * Tree-table cell that shows a count as plain text and applies the row's alternate-striping
 * pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import javafx.css.PseudoClass;
import javafx.scene.control.TreeTableCell;

final class NumberCell extends TreeTableCell<SegmentTreeItem, Number> {
  @Override
  protected final void updateItem(final Number item, final boolean empty) {
    super.updateItem(item, empty);

    final var item1 = getTableRow().getItem();
    // Text and graphic are cleared when the cell is empty, the value is null, or the row has no
    // item yet.
    if (empty || item == null || item1 == null) {
      setText(null);
      setGraphic(null);
    } else {
      setText(item.toString());
      pseudoClassStateChanged(ALT_PSEUDO_CLASS, item1.isAlternate());
    }
  }

  private static final PseudoClass ALT_PSEUDO_CLASS = PseudoClass.getPseudoClass("alt");
}
