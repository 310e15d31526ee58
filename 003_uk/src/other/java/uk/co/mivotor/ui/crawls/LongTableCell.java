/*
 * A tree table cell that shows a crawl item's number as a human readable byte size through
 * ByteFormatter, and blank text for empty or null cells.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.ByteFormatter;

/**
 * Turn bytes from Long into a human readable format.
 * <p/>
 */
final class LongTableCell extends TreeTableCell<CrawlItem, Number>
{
   @Override
   protected final void updateItem(final Number item, final boolean empty)
   {
      super.updateItem(item, empty);

      if (empty || item == null)
      {
         setText(null);
      }
      else
      {
         // Expects a Long; the cast throws ClassCastException for any other Number type.
         setText(ByteFormatter.format(((Long) item).longValue()));
      }
   }
}
