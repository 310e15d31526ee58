/*
 * Context-menu item that records an analytics event and then asks the shared TabContext to open
 * the page URL in a browser, pointing at the given element target.
 */
package seo.spider.ui.accessibility;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.accessibility2.TabContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class OpenInBrowserAction extends ContextMenuItem {

	OpenInBrowserAction(AnalyticsTracker tracker, TabContext opener, String url, String issueLocation) {
		super(
				Messages.translate("details.accessibility.location.open_in_browser"),
				e -> Platform.runLater(() -> {
					tracker.track("Show Issue In Browser");

					opener.openInBrowser(url, issueLocation);
				}),
			null,
			FontAwesome.Glyph.EXTERNAL_LINK
		);
	}
}
