/*
 * Menu item labelled Moz Link Explorer that logs the click and opens the Moz link explorer
 * overview for the url, with the target parameter set to page.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class MozLinkExplorerContextMenuItem extends ContextMenuItem {
  MozLinkExplorerContextMenuItem(String url) {
    super(
        "Moz Link Explorer",
        event -> {
          UserEventLogger.logUserClick("Moz Link Explorer backlinks Context Menu");
          openMozLinkExplorer(url);
        });
  }

  /**
   * Opens the same page without logging the click.
   */
  static void openMozLinkExplorer(String url) {
    BrowserOpener.open("https://analytics.moz.com/pro/link-explorer/overview?site=" + url + "&target=page");
  }
}
