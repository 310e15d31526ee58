/*
 * Menu item labelled Yahoo that logs the click and opens a Yahoo search using the url: operator,
 * with the url's protocol prefix removed through URLUtil.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class YahooContextMenuItem extends ContextMenuItem {
  YahooContextMenuItem(String url) {
    super(
        "Yahoo",
        event -> {
          UserEventLogger.logUserClick("Yahoo Check Index Context Menu");
          openYahooSearch(url);
        });
  }

  /**
   * Static entry point that opens the same search without logging.
   */
  static void openYahooSearch(String url) {
    BrowserOpener.open("http://search.yahoo.com/search?p=url:" + URLUtil.removeProtocolPrefix(url));
  }
}
