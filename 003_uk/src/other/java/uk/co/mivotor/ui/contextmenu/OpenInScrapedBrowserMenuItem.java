/*
 * Opens the page in its context's scraped browser from the menu. The work is queued with
 * Platform.runLater, and any IOException is logged with the page's alt text rather than escaping
 * the handler.
 */
package uk.co.mivotor.ui.contextmenu;

import java.io.IOException;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

/**
 * An item to open a URL in the scraped browser.
 */
public class OpenInScrapedBrowserMenuItem extends ContextMenuItem {

    private static final Logger LOGGER = LogManager.getLogger(OpenInScrapedBrowserMenuItem.class);

    public OpenInScrapedBrowserMenuItem(AbstractCacheableData page) {
        // The handler only queues the work, so a failure shows up in the log after the click has
        // returned.
        super(Messages.get("contextmenu.open_in_scraped_browser"), event -> Platform.runLater(() -> {
            Logger2.info("Open in Scraped Browser " + page.getAltText());
            try {
                getScrapedBrowser(page);
            } catch (IOException exception) {
                LOGGER.error(() -> "Failed to open scraped browser for url " + page.getAltText() + ", " + exception, exception);
            }
        }), null, FontAwesome.Glyph.EXTERNAL_LINK);
    }

    // declares the IOException that opening the scraped browser may raise
    private static void getScrapedBrowser(AbstractCacheableData page) throws IOException {
        page.getContext().openScrapedBrowser(page);
    }
}
