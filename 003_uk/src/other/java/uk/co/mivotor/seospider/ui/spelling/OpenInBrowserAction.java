/*
 * A context menu item that logs the user action and then opens the page of a language error in the
 * browser.
 */
package uk.co.mivotor.seospider.ui.spelling;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageErrorItem;

public final class OpenInBrowserAction extends ContextMenuItem {
	public OpenInBrowserAction(LanguageErrorItem error) {
		super(Messages.translate("spelling_and_grammar.contextmenu.open_in_browser"), event -> {
			LanguageError errorData = error.getMatch();
			AbstractLink page = error.getPage();
			// The fragment the error gives for this page is appended directly to the page URL,
			// forming the address that is logged and opened.
			String url = page.getUrl() + errorData.getFragment(page);

			UserEventLogger.logUserAction("View language error on page: " + url);

			BrowserLauncher.open(url);
		}, null, FontAwesome.Glyph.EXTERNAL_LINK);
	}
}
