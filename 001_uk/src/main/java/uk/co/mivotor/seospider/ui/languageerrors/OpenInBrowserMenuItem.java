/*
 * Creates a context menu entry that opens the crawled page of one language error in the browser.
 * The address carries a fragment that the error computes for that page.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Open url in browser menu item
 */
final class OpenInBrowserMenuItem extends ContextMenuItem {

    OpenInBrowserMenuItem(AnalyticsTracker category, LanguageErrorItem item) {
        super(Messages.translate("spelling_and_grammar.contextmenu.open_in_browser"), e -> {
                LanguageError match = item.getMatch();
                AbstractLink page = item.getPage();
                // The match's fragment is appended to the page URL unchanged. The same string is
                // both tracked and opened.
                String url = page.getUrl() + match.fragment(page);
				category.track(() -> "View language error on page: %s".formatted(url));
                BrowserLauncher.openUrl(url);
        }, null, FontAwesome.Glyph.EXTERNAL_LINK);
    }
}
