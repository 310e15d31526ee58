/*
 * Menu item labelled Majestic that logs the click and opens a Majestic search report for the url,
 * with its protocol prefix removed through URLUtil.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class MajesticContextMenuItem extends ContextMenuItem {
  MajesticContextMenuItem(String url) {
    super(
        "Majestic",
        event -> {
          UserEventLogger.logUserClick("Majestic backlinks Context Menu");
          BrowserOpener.open(majesticUrl(url));
        });
  }

  /**
   * Same browser action as a click on the item, but without the user event log.
   */
  static void openMajesticSite(String url) {
    BrowserOpener.open(majesticUrl(url));
  }

  /**
   * Shared by the click handler and openMajesticSite so both open the same address; the folder
   * parameter is left empty.
   */
  private static String majesticUrl(String url) {
    return "https://www.majesticseo.com/reports/search?folder=&q=" + URLUtil.removeProtocolPrefix(url);
  }
}
