/*
 * Shows a numeric timestamp column as formatted date-time text, leaving empty rows and zero values
 * blank.
 */
package uk.co.mivotor.ui.a;

import java.time.ZoneId;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.DateTimeUtils;

final class TimestampCell
  extends TreeTableCell<ProjectItem, Number>
{
  protected final void updateItem(Number item, boolean empty)
  {
    super.updateItem(item, empty);
    if ((empty) || (item == null))
    {
      setText(null);
      return;
    }
    // Zero counts as no value; any other value is multiplied by 1000 and formatted in the system
    // default time zone.
    if (item.longValue() != 0L) {
      setText(DateTimeUtils.id1986286646(((Long)item).longValue() * 1000L, ZoneId.systemDefault()));
    } else {
      setText(null);
    }
  }
}
