/*
 * Copy entry with a translated label and copy icon; a click first tracks "Copy" and then runs the
 * given CopyAction.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

public final class CopyMenuItem extends ContextMenuItem {

	public CopyMenuItem(final AnalyticsTracker log, final CopyAction copyAction) {
		super(UiStrings.translate("contextmenu.copy"), (event) -> {
			log.track("Copy");
			copyAction.perform();
		}, null, FontAwesome.Glyph.COPY);
	}

}
