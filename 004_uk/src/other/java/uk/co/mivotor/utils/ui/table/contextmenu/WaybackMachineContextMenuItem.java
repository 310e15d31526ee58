/*
 * Menu item with a translated Wayback Machine label that logs the click and opens the archive's
 * capture listing for the url.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class WaybackMachineContextMenuItem extends ContextMenuItem {
  public WaybackMachineContextMenuItem(String url) {
    super(
        UiStrings.translate("urlcontextmenu.waybackmachine"),
        event -> {
          UserEventLogger.logUserClick("Wayback Machine Context Menu");
          // The url is appended after the wildcard path as given, protocol included.
          BrowserOpener.open("http://web.archive.org/web/*/" + url);
        });
  }
}
