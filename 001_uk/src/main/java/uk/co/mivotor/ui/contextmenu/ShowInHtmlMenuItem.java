/*
 * Adds a menu entry that, on a later pass of the FX thread, records the event and asks the tab
 * context to highlight the element identified by the given key and value.
 */
package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.TabContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class ShowInHtmlMenuItem extends ContextMenuItem {

    public ShowInHtmlMenuItem(AnalyticsTracker tracker, TabContext owner, String key, String value) {
        super(Messages.translate("contextmenu.links.show_element_in_html"), e -> {
            Platform.runLater(() -> {
                tracker.track("Show Link in HTML");
                owner.highlightElement(key, value);
            });
        }, null, FontAwesome.Glyph.EXTERNAL_LINK);
    }

}
