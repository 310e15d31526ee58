/*
 * Menu item labelled Google that logs the click and opens a Google site: search for the url,
 * passed in unchanged.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class GoogleContextMenuItem extends ContextMenuItem {
  GoogleContextMenuItem(String url) {
    super(
        "Google",
        event -> {
          UserEventLogger.logUserClick("Google Check Index Context Menu");
          openGoogleSearch(url);
        });
  }

  /**
   * Callable on its own, without the user event log.
   */
  static void openGoogleSearch(String url) {
    BrowserOpener.open("http://www.google.com/search?q=site:" + url);
  }
}
