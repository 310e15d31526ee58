/*
 * Builds a context menu entry with a translated label and an external-link glyph. A click
 * schedules work on the JavaFX application thread that logs the URL and selector, then passes both
 * to the details helper.
 */
package seo.spider.ui.a;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.d.id995128248;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class OpenInBrowserAction extends ContextMenuItem {
    public OpenInBrowserAction(id995128248 detailsHelper, String url, String location) {
        super(
            uk.co.mivotor.seospider.i18n.Messages.translate("details.accessibility.location.open_in_browser"),
            e -> Platform.runLater(() -> {
                final String selector = location;
                final String address = url;
                final id995128248 details = detailsHelper;

                // The click is logged before the helper call, so it is recorded even if that call
                // fails.
                uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(
                    "Open accessibility issue in browser " + address + ", selector " + selector);
                details.id1986286646(address, selector);
            }),
            null,
            FontAwesome.Glyph.EXTERNAL_LINK
        );
    }
}
