package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.YahooMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.AllCheckIndexContextMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.GoogleContextMenuItem;

/**
 * Submenu with one entry per index-check search plus an entry that opens all of them; it has no
 * action of its own.
 */
public final class CheckIndexMenuItem extends ContextMenuItem {
    public CheckIndexMenuItem(String url) {
        super(Messages.get("urlcontextmenu.checkindex"), null, Arrays.asList(
                new GoogleContextMenuItem(url),
                new YahooMenuItem(url),
                new CheckIndexThirdMenuItem(url),
                new CheckIndexFourthMenuItem(url),
                new AllCheckIndexContextMenuItem(url)),
                FontAwesome.Glyph.SEARCH);
    }
}
