package uk.co.mivotor.ui.b.a;

/**
 * Opens the item's pretty URL in the browser.
 */
final class PrettyUrlMenuItem extends id945878610 {
    PrettyUrlMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.seospider.i18n.Messages.id1986286646("contextmenu.prettyurl"), e -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("Open In Browser->Pretty URL");
            uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(item.id1193039905());
        });
    }
}
