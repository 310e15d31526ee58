/*
 * Shows each ApiAccountItem's prebuilt node as the graphic of a 60 px list cell, and clears the
 * graphic for empty cells.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import javafx.scene.control.ListCell;

final class ApiAccountCell extends ListCell<ApiAccountItem>
{
  ApiAccountCell()
  {
    this.setPrefHeight(60);
  }

  @Override
  protected void updateItem(ApiAccountItem item, boolean empty)
  {
    super.updateItem(item, empty);

    if (empty) {
      setGraphic(null);
      return;
    }

    setGraphic(item.getNode());
  }
}
