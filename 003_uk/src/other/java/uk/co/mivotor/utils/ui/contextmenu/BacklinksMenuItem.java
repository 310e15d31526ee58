/*
 * Groups the individual backlink tools for one URL, plus the entry that opens them all, under one
 * labelled parent entry with a link icon.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class BacklinksMenuItem extends ContextMenuItem {
    public BacklinksMenuItem(String url) {
        // No action of its own is passed, only a list of four children for the same URL; the list
        // order is the display order, with the "all" entry last.
        super(UiStrings.translate("urlcontextmenu.backlinks"), null, Arrays.asList(
                new MajesticBacklinksMenuItem(url),
                new BacklinksSecondMenuItem(url),
                new BacklinksThirdMenuItem(url),
                new BacklinksAllMenuItem(url)),
                FontAwesome.Glyph.LINK);
    }
}
