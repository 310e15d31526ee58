/*
 * Validation submenu with no action of its own, under a check-mark icon. Its four children are the
 * W3C, schema, rich-results and AMP validator items, in that order, and each receives the same URL
 * and tracker.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.AmpValidatorMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.RichResultsTestMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.SchemaValidatorMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.W3CValidatorAction;
import uk.co.mivotor.utils.messages.UiStrings;

final class ValidationMenuItem extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {
    ValidationMenuItem(AnalyticsTracker contextMenuLog, String url) {
        super(UiStrings.translate("urlcontextmenu.validation"), null,
                List.of(new W3CValidatorAction(contextMenuLog, url),
                        new SchemaValidatorMenuItem(contextMenuLog, url),
                        new RichResultsTestMenuItem(contextMenuLog, url),
                        new AmpValidatorMenuItem(contextMenuLog, url)), FontAwesome.Glyph.CHECK);
    }
}
