/*
 * Groups the backlink lookups for one id under a single translated submenu with a link icon, each
 * child getting the same tracker and id, in list order ending with BacklinksAllMenuItem.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

public final class BacklinksMenu extends ContextMenuItem
{
	public BacklinksMenu(AnalyticsTracker tracker, String id)
	{
		// No click handler is passed here; the item carries its entries as the third argument.
		super(UiStrings.translate("urlcontextmenu.backlinks"), null,
				Arrays.asList(
						new MajesticMenuItem(tracker, id),
						new MozMenuItem(tracker, id),
						new AhrefsBacklinksAction(tracker, id),
						new BacklinksAllMenuItem(tracker, id)
				),
				FontAwesome.Glyph.LINK
		);
	}
}
