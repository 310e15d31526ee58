/*
 * Shows a node's count as text and sets the alt CSS pseudo-class from the row's OverviewNode
 * stripe flag.
 */
package uk.co.mivotor.ui.crawloverview.d.a;

import javafx.css.PseudoClass;
import javafx.scene.control.TreeTableCell;

final class OverviewCountCell extends TreeTableCell<OverviewNode, Number> {

  @Override
  protected final void updateItem(final Number item, final boolean empty) {
    super.updateItem(item, empty);

    final OverviewNode node = getTableRow().getItem();

    // Reused cells with no value or no node are cleared.
    if (empty || item == null || node == null) {
      setText(null);
      setGraphic(null);
      return;
    }

    setText(item.toString());
    pseudoClassStateChanged(ALT_PSEUDO_CLASS, node.isAlternate());
  }

  private static final PseudoClass ALT_PSEUDO_CLASS = PseudoClass.getPseudoClass("alt");

}
