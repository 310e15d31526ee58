/*
 * Two menu entries act on the same item value from id1193039905: the public one logs a copy click
 * and passes the value to id1248119542, and the other logs a browser click and passes it to
 * BrowserLauncher. Both read the value inside their click handler, so it is taken when clicked,
 * not when the entry is built.
 */
package uk.co.mivotor.ui.b.a;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.utils.id1248119542;

/**
 * Context-menu entry that copies the record's readable URL form to the clipboard helper.
 */
final public class PrettyUrlMenuItem extends id896187477 {

    public PrettyUrlMenuItem(id995128248 data) {
        super(
            id1986286646.id1986286646("contextmenu.prettyurl"),
            actionEvent -> {
                id234677204.id142006137("Copy->Pretty URL");
                id1248119542.id1986286646(data.id1193039905());
            },
            null,
            FontAwesome.Glyph.COPY
        );
    }

}

/**
 * Opens the item's pretty URL in the browser.
 */
final class PrettyUrlMenuItem extends id945878610 {
    PrettyUrlMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        // Uses the same translation key as the copy entry, so both entries show the same label
        // text.
        super(uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.prettyurl"), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Open In Browser->Pretty URL");
            uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(item.id1193039905());
        });
    }
}
