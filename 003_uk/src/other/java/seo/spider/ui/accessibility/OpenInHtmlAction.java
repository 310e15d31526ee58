/*
 * Context menu entry that records the request as a user action and asks the DetailsDataProvider to
 * open the given source and selector as HTML source.
 */
package seo.spider.ui.accessibility;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/** Opens issue in HTML source. */
public final class OpenInHtmlAction extends ContextMenuItem {

	public OpenInHtmlAction(DetailsDataProvider dp, String source, String selector) {
		super(Messages.translate("details.accessibility.location.open_in_html_in_browser"),
			  e -> Platform.runLater(() -> {
				  UserEventLogger.logUserAction("Open accessibility issue in html source" + source + ", selector " + selector);
				  dp.openInHtml(source, selector);
			  }), null, FontAwesome.Glyph.EXTERNAL_LINK);
	}
}
