/*
 * Menu item labelled Yandex that logs the click and opens a Yandex search using the url: operator
 * on the url exactly as passed.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class YandexContextMenuItem extends ContextMenuItem {
  YandexContextMenuItem(String url) {
    super(
        "Yandex",
        event -> {
          UserEventLogger.logUserClick("Yandex Check Index Context Menu");
          openYandexSearch(url);
        });
  }

  /**
   * Opens the search without logging, for callers outside the menu.
   */
  static void openYandexSearch(String url) {
    BrowserOpener.open("https://www.yandex.com/search/?text=url:" + url);
  }
}
