/*
 * Submenu holder for index-check entries, shown with a search icon. It has no handler of its own
 * and lists four entries plus an entry that runs all four, each built from the same url.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CheckIndexSubContextMenu extends ContextMenuItem {
	public CheckIndexSubContextMenu(String url) {
		super(
				UtilsKeys.getString("urlcontextmenu.checkindex"),
				null,
				Arrays.asList(
						new id(url),
						new id1339696438(url),
						new id656447390(url),
						new id1179079088(url),
						new AllCheckIndexContextMenuItem(url)
				),
				FontAwesome.Glyph.SEARCH

		);
	}
}
