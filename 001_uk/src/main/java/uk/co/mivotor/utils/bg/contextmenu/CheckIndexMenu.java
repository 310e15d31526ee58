/*
 * Assembles the check-index submenu for one id with a search icon: one entry per search engine,
 * then CheckIndexAllAction, which runs all four searches from one click.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

public final class CheckIndexMenu extends ContextMenuItem
{
	public CheckIndexMenu(AnalyticsTracker tracker, String id)
	{
		super(
				UiStrings.translate("urlcontextmenu.checkindex"),
				null,
				Arrays.asList(
						new GoogleMenuItem(tracker, id),
						new YahooMenuItem(tracker, id),
						new BingMenuItem(tracker, id),
						new YandexMenuItem(tracker, id),
						new CheckIndexAllAction(tracker, id)
				),
				FontAwesome.Glyph.SEARCH
		);
	}
}
