/*
 * Adds a menu entry that records the event and then queues the link with its owner through
 * queueUrl2.
 */
package uk.co.mivotor.ui.contextmenu;

import java.io.IOException;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class OpenInScrapedBrowserMenuItem extends ContextMenuItem {

    private static final Logger logger = LogManager.getLogger(OpenInScrapedBrowserMenuItem.class);

    OpenInScrapedBrowserMenuItem(AnalyticsTracker tracker, AbstractLink l) {
        super(Messages.translate("contextmenu.open_in_scraped_browser"), e -> {
            // Work is deferred to a later pass of the FX application thread, so the menu handler
            // returns at once.
            Platform.runLater(() -> {
                tracker.track("Open Archived Page in Browser");
                try {
                    l.getOwner().queueUrl2(l);
                } catch (Exception ioe) {
                    logger.error(() -> "Failed to open scraped browser for url " + l.getUrl() + ", " + ioe, ioe);
                }
            });
        }, null, FontAwesome.Glyph.EXTERNAL_LINK);
    }
}
