/*
 * Builds an open-in-browser menu item, shown with an external-link icon, that logs one action and
 * then opens each given URL in turn.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

public final class OpenInBrowserMenuItem extends ContextMenuItem {
    private OpenInBrowserMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String textId, final List<String> urls) {
        super(textId, event -> openInBrowser(tracker, urls), null, FontAwesome.Glyph.EXTERNAL_LINK);
    }
    
    public OpenInBrowserMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final List<String> urls) {
        this(tracker, uk.co.mivotor.utils.x.Messages.getString("urlcontextmenu.openinbrowser"), urls);
    }

    private static void openInBrowser(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final List<String> urls) {
        tracker.logAction("Open in Browser");

        // At most the first 50 URLs are opened, so a list of 120 opens 50, and an empty list opens
        // nothing.
        urls.subList(0, Math.min(50, urls.size())).forEach(uk.co.mivotor.utils.utils.UrlOpener::openUrl);
    }
}
