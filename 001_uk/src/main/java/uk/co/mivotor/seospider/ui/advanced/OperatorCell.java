/*
 * Renders each RuleRow item as its rule box with no text, and clears the graphic when the cell is
 * empty so a reused cell drops stale content.
 */
package uk.co.mivotor.seospider.ui.advanced;

import javafx.scene.control.ListCell;

final class OperatorCell extends ListCell {
  OperatorCell(AdvancedSearchPane pane) {
  }

  @Override
  protected final void updateItem(Object item, boolean empty) {
    RuleRow<?, ?> operatorItem = (RuleRow<?, ?>) item;
    super.updateItem(operatorItem, empty);
    setText(null);
    if (!isEmpty()) {
      setGraphic(operatorItem.getRuleBox());
    } else {
      setGraphic(null);
    }
  }
}
