/*
 * Builds a backlinks submenu for one URL. The item has no action of its own, only a link glyph and
 * four child items. Each child is created with the same log and URL, in the order listed below.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

public final class BacklinksMenuItem extends ContextMenuItem {

    public BacklinksMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction log,
                             final String urlToCheck) {
        super(
            uk.co.mivotor.utils.x.Messages.getString(
                "urlcontextmenu.backlinks"
            ),
            null,
            Arrays.asList(
                new MajesticBacklinksMenuItem(log, urlToCheck),
                new MozBacklinksMenuItem(log, urlToCheck),
                new AhrefsMenuItem(log, urlToCheck),
                new AllBacklinksMenuItem(log, urlToCheck)
            ),
            FontAwesome.Glyph.LINK
        );
    }
}
