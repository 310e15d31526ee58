package uk.co.mivotor.ui.b.a;

/**
 * Opens the item's pretty URL in the browser.
 */
final class PrettyUrlMenuItem extends id945878610 {
    PrettyUrlMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.prettyurl"), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Open In Browser->Pretty URL");
            uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(item.id1193039905());
        });
    }
}
