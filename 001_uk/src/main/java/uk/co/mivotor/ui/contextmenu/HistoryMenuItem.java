/*
 * Builds a History submenu with no action of its own and exactly one entry, a
 * WaybackMachineMenuItem for the given URL, under the history glyph.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.WaybackMachineMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;

final class HistoryMenuItem extends ContextMenuItem {

    HistoryMenuItem(AnalyticsTracker tracker, String url) {
        super(UiStrings.translate("urlcontextmenu.history"), null, List.of(
            new WaybackMachineMenuItem(tracker, url)
        ), FontAwesome.Glyph.HISTORY);
    }
}
