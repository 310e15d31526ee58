/*
 * Submenu holder for back-link entries, shown with a link icon. It has no handler of its own and
 * lists three entries plus one entry that runs all three, each built from the same url.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CheckBackLinksSubContextMenu extends ContextMenuItem {
	public CheckBackLinksSubContextMenu(String url) {
		// The null handler marks this item as a container, so its children carry every action.
		super(
				UtilsKeys.getString("urlcontextmenu.backlinks"),
				null,
				Arrays.asList(
						new id1832637635(url),
						new id1871069912(url),
						new id879443530(url),
						new AllBackLinksContextMenuItem(url)
				),
				FontAwesome.Glyph.LINK

		);
	}
}
