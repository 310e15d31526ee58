/*
 * Submenu with a translated check-index label, no handler of its own and a search icon. Its five
 * children share the url: Google, Yahoo, Bing, Yandex, and then "All", which runs all four
 * searches together.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CheckIndexSubContextMenu extends ContextMenuItem {
    public CheckIndexSubContextMenu(String url) {
        super(
                UtilsKeys.urlContextMenuCheckIndex(),
                null,
                Arrays.asList(
                        new GoogleContextMenuItem(url),
                        new YahooContextMenuItem(url),
                        new BingContextMenuItem(url),
                        new YandexContextMenuItem(url),
                        new AllCheckIndexContextMenuItem(url)),
                FontAwesome.Glyph.SEARCH
        );
    }
}
