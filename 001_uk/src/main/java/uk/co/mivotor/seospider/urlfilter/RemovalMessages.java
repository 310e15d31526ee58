/*
 * Picks the localized progress message for URL removal, passing both counts formatted for display.
 */
package uk.co.mivotor.seospider.urlfilter;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class RemovalMessages {
   public static String formatRemovalMessage(int removedCount, int totalCount) {
      String message;
      // Only a total above 1 uses the plural message with counts; a total of 0 or 1 uses the
      // singular message without them.
      if (totalCount > 1) {
         message = Messages.translate("dialog.progress.urls.removing.plural", NumberFormat.USER.format(removedCount), NumberFormat.USER.format(totalCount));
      } else {
         message = Messages.translate("dialog.progress.urls.removing.singular");
      }

      return message;
   }
}
