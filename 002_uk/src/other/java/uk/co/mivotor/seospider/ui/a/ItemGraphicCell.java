/*
 * List cell showing only the graphic from its item's id142006137(), never text, and clearing the
 * graphic when a reused cell becomes empty.
 */
package uk.co.mivotor.seospider.ui.a;

import javafx.scene.control.ListCell;

final class ItemGraphicCell extends ListCell<id247932021> {
  @Override
  protected final void updateItem(id247932021 item, boolean empty) {
    super.updateItem(item, empty);
    setText(null);
    if (!isEmpty()) {
      setGraphic(item.id142006137());
    } else {
      setGraphic(null);
    }
  }
}
