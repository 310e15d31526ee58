/*
 * Builds a parent entry with a search icon whose children are five index-check entries for the
 * same URL, ending with the entry that runs all the checks.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.GoogleMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.YahooMenuItem;

public final class CheckIndexMenuItem extends ContextMenuItem {
    public CheckIndexMenuItem(String url) {
        // No action of its own is passed, only the child list, and the list order is the order in
        // which the entries are displayed.
        super(UiStrings.translate("urlcontextmenu.checkindex"), null, Arrays.asList(
                new GoogleMenuItem(url),
                new YahooMenuItem(url),
                new CheckIndexThirdMenuItem(url),
                new CheckIndexFourthMenuItem(url),
                new CheckIndexAllMenuItem(url)),
                FontAwesome.Glyph.SEARCH);
    }
}
