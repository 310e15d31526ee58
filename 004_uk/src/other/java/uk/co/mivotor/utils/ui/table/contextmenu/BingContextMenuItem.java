/*
 * Menu item labelled Bing that logs the click and opens a Bing search for the url, with its
 * protocol prefix removed through URLUtil.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class BingContextMenuItem extends ContextMenuItem {
  BingContextMenuItem(String url) {
    super(
        "Bing",
        event -> {
          UserEventLogger.logUserClick("Bing Check Index Context Menu");
          openBingSearch(url);
        });
  }

  /**
   * Static, so the search can be opened without building a menu item; no click is logged on this
   * path.
   */
  static void openBingSearch(String url) {
    BrowserOpener.open("http://www.bing.com/search?q=url:" + URLUtil.removeProtocolPrefix(url));
  }
}
