/*
 * A tree table cell that formats a Number with the shared PERCENT format plus a "%" suffix. It can
 * also set the cell's id from the row item through idProvider.
 */
package uk.co.mivotor.ui.crawls;

import java.util.function.Function;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Format numbers as percentages.
 * <p/>
 */
public final class PercentTableCell<T> extends TreeTableCell<T, Number>
{
   private final Function<T, String> idProvider;

   public PercentTableCell()
   {
      // With no provider, only the text is set and the id is never touched.
      this(null);
   }

   public PercentTableCell(Function<T, String> idProvider)
   {
      this.idProvider = idProvider;
   }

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
         setText(NumberFormats.PERCENT.format(item) + "%");
         // setId is called only when a provider exists and the row has an item. The empty branch
         // never resets it, so a reused cell keeps its last id.
         if (idProvider != null && getTableRow().getItem() != null)
         {
            setId(idProvider.apply(getTableRow().getItem()));
         }
      }
   }
}
