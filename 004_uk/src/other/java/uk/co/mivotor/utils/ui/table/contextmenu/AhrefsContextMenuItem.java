/*
 * Menu item labelled Ahrefs that, when clicked, logs the click and opens the Ahrefs site explorer
 * overview for the given url in the browser.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class AhrefsContextMenuItem extends ContextMenuItem {
  AhrefsContextMenuItem(String url) {
    super(
        "Ahrefs",
        event -> {
          UserEventLogger.logUserClick("Ahrefs backlinks Context Menu");
          openAhrefsSite(url);
        });
  }

  /**
   * Opens the same page without logging the click.
   */
  static void openAhrefsSite(String url) {
    BrowserOpener.open("https://ahrefs.com/site-explorer/overview/v2/exact/live?target=" + url);
  }
}
