/*
 * Context menu entry that, when fired, logs the source and selector and asks the
 * DetailsDataProvider to open them in a browser.
 */
package seo.spider.ui.accessibility;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

/** Opens issue in browser */
public final class OpenInBrowserAction extends ContextMenuItem {
	public OpenInBrowserAction(DetailsDataProvider dp, String source, String selector) {
		// Platform.runLater defers the log and open call to a later pass of the JavaFX Application
		// Thread, after the menu event finishes.
		super(Messages.get("details.accessibility.location.open_in_browser"), e -> Platform.runLater(() -> {
			Logger2.info("Open accessibility issue in browser " + source + ", selector " + selector);
			dp.openInBrowser(source, selector);
		}), null, FontAwesome.Glyph.EXTERNAL_LINK);
	}
}
