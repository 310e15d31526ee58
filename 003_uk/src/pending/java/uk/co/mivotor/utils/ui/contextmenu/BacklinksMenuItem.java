package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.AllBackLinksContextMenuItem;

/**
 * Submenu of backlink lookups for the URL, with a final entry that opens them all.
 */
public final class BacklinksMenuItem extends ContextMenuItem {
    public BacklinksMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.backlinks"), null, Arrays.asList(
                new MajesticBacklinksMenuItem(url),
                new BacklinksSecondMenuItem(url),
                new BacklinksThirdMenuItem(url),
                new AllBackLinksContextMenuItem(url)),
                FontAwesome.Glyph.LINK);
    }
}
