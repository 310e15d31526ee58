/*
 * A generic tree table cell that formats a Number with the shared COUNT format and clears its text
 * for empty or null cells.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Format numbers as counts.
 * <p/>
 */
public final class NumberTableCell<T> extends TreeTableCell<T, Number>
{
   @Override
   protected final void updateItem(final Number item, final boolean empty)
   {
      super.updateItem(item, empty);

      // Text must be cleared here because cells are reused for other rows.
      if (empty || item == null)
      {
         setText(null);
      }
      else
      {
         setText(NumberFormats.COUNT.format(item));
      }
   }
}
