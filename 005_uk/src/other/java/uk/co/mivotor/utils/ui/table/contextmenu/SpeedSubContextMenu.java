/*
 * Submenu holder with a tachometer icon and no handler of its own. Its single child is the
 * page-speed entry for the same url, held in an unmodifiable List.of.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class SpeedSubContextMenu extends ContextMenuItem {
	public SpeedSubContextMenu(String url) {
		super(UtilsKeys.getString("urlcontextmenu.speed"), null, List.of(new PageSpeedInsightsContextMenuItem(url)), FontAwesome.Glyph.TACHOMETER
		);
	}
}
