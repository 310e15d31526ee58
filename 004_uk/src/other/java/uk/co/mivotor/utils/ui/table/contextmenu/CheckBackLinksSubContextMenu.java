/*
 * Submenu with a translated backlinks label, no handler of its own and a link icon. Its four
 * children all receive the same url, and the last one, "All", opens the other three tools
 * together.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CheckBackLinksSubContextMenu extends ContextMenuItem {
    public CheckBackLinksSubContextMenu(String url) {
        super(
                UtilsKeys.urlContextMenuBacklinks(),
                null,
                Arrays.asList(
                        new MajesticContextMenuItem(url),
                        new MozLinkExplorerContextMenuItem(url),
                        new AhrefsContextMenuItem(url),
                        new AllBackLinksContextMenuItem(url)
                ),
                FontAwesome.Glyph.LINK
        );
    }
}
