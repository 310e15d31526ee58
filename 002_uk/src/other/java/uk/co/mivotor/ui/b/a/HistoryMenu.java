/*
 * Builds the History submenu for one address, with no click action of its own, a history glyph,
 * and two child entries built from that same address string.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.j.b.id695894389;
import uk.co.mivotor.utils.V.j.b.id896187477;

final class HistoryMenu extends id896187477 {
    HistoryMenu(String address) {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.history"),
                null,
                List.of(
                        new uk.co.mivotor.utils.V.j.b.id247932021(address),
                        new id695894389(address)
                ),
                FontAwesome.Glyph.HISTORY);
    }
}
