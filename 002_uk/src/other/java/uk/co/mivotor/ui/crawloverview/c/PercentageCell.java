package uk.co.mivotor.ui.crawloverview.c;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.ElementType;

import uk.co.mivotor.ui.crawloverview.CellStyler;

/**
 * Used to apply styling to a percentage change column in the response times
 * difference table.
 */
final class PercentageCell extends TableCell<DiffRow, Number> {

  @Override
  protected final void updateItem(Number item, boolean empty) {
    // The super call must come first so the cell's empty state is set before restyling.
    super.updateItem(item, empty);

    // Reused cells must drop text and id, otherwise a blank row keeps the style of its former
    // value.
    if (empty || item == null) {
      setText(null);
      setId(null);
      return;
    }

    CellStyler.apply(this, ElementType.STAT);
  }
}
