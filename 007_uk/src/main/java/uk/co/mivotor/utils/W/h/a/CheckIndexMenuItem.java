/*
 * Builds the index-check submenu for one URL. It has no handler of its own and a search glyph, and
 * its five children share the same log and URL. The combined all entry comes last, after the four
 * single lookups.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.x.Messages;

public final class CheckIndexMenuItem extends ContextMenuItem {

    public CheckIndexMenuItem(final UserInteraction log,
                              final String urlToCheck) {
        super(
            Messages.getString(
                "urlcontextmenu.checkindex"
            ),
            null,
            Arrays.asList(
                new GoogleIndexMenuItem(log, urlToCheck),
                new YahooIndexMenuItem(log, urlToCheck),
                new BingIndexMenuItem(log, urlToCheck),
                new YandexMenuItem(log, urlToCheck),
                new CheckIndexAllMenuItem(log, urlToCheck)
            ),
            FontAwesome.Glyph.SEARCH
        );
    }
}
