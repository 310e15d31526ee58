/*
 * Tree-table cell that shows a numeric timestamp as a date-time in the system default zone. The
 * cell stays blank when it is empty or null.
 */
package uk.co.mivotor.ui.crawls;

import java.time.ZoneId;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.DateTimeUtils;

final class DateTimeCell extends TreeTableCell<CrawlItem, Number> {
  @Override
  protected final void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);

    if (!empty && item != null) {
      // Zero means no time, so it is shown blank.
      if (item.longValue() != 0) {
        // The value is multiplied by 1000 before formatting.
        setText(DateTimeUtils.formatDateTime(((Long) item).longValue() * 1000, ZoneId.systemDefault()));
      } else {
        setText(null);
      }
    } else {
      setText(null);
    }
  }
}
