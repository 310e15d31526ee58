/*
 * Parent entry with no action of its own, whose only child is a URL-inspection item for the given
 * link; the builder adds it when the crawl holds an ok inspection result.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class InspectMenuItem extends ContextMenuItem {
    InspectMenuItem(AnalyticsTracker contextMenuLog, AbstractLink url) {
        super(Messages.translate("contextmenu.inspect"), null,
                List.of(new UrlInspectionMenuItem(contextMenuLog, url)), FontAwesome.Glyph.SEARCH);
    }
}
