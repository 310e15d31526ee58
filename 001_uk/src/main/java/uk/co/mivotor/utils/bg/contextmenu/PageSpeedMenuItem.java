/*
 * Submenu entry with a tachometer icon whose only child is a PageSpeedInsightsAction for the URL;
 * having sub-items, it gets no click handler of its own.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

public final class PageSpeedMenuItem extends ContextMenuItem {

	public PageSpeedMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.speed"), null,
				List.of(new PageSpeedInsightsAction(log, url)), FontAwesome.Glyph.TACHOMETER);
	}

}
