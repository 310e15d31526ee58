package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * Submenu with one entry per index-check search plus an entry that opens all of them; it has no
 * action of its own.
 */
public final class CheckIndexMenuItem extends ContextMenuItem {
    public CheckIndexMenuItem(String url) {
        super(Messages.get("urlcontextmenu.checkindex"), null, Arrays.asList(
                new GoogleCheckIndexMenuItem(url),
                new YahooCheckIndexMenuItem(url),
                new CheckIndexThirdMenuItem(url),
                new CheckIndexFourthMenuItem(url),
                new CheckIndexAllMenuItem(url)),
                FontAwesome.Glyph.SEARCH);
    }
}
