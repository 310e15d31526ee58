package uk.co.mivotor.ui.crawloverview.c;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.ElementType;

import uk.co.mivotor.ui.crawloverview.ChangeCellStyler;

/**
 * Used to apply styling to an increase/ decrease column in the response times
 * difference table.
 */
final class ChangeCell extends TableCell<DiffRow, Number> {

  @Override
  protected final void updateItem(Number item, boolean empty) {
    // The super call must come first so the cell's empty state is set before restyling.
    super.updateItem(item, empty);

    // Reused cells must drop text and id, otherwise a blank row keeps the change style of its
    // former value.
    if (empty || item == null) {
      setText(null);
      setId(null);
      return;
    }

    ChangeCellStyler.apply(this, ElementType.STAT);
  }
}
