package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.TabContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Open the link in the default browser
 */
public final class ShowLinkInBrowserAction extends ContextMenuItem {

    /**
     * @param log analytics tracker
     * @param data the URL string to open
     */
    public ShowLinkInBrowserAction(AnalyticsTracker log, TabContext accessibilityView, String data, String name) {
        // The open is deferred with runLater, so the menu handler returns before the browser is
        // asked to show the link.
        super(Messages.translate("contextmenu.links.show_element_in_browser"), actionEvent -> Platform.runLater(() -> {
            log.track("Show Link in Browser");
            accessibilityView.openLinkInBrowser(data, name);
        }), null, FontAwesome.Glyph.EXTERNAL_LINK);
    }

}
