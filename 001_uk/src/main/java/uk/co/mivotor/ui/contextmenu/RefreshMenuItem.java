/*
 * Adds a menu entry, labelled from a message key, that runs the supplied action and then asks the
 * main window controller to refresh the links captured at construction.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class RefreshMenuItem extends ContextMenuItem {
    public RefreshMenuItem(AnalyticsTracker tracker, String key, List<AbstractLink> urls, Supplier<String> tabName, MainWindowController controller, Action action) {
        super(Messages.translate(key), e -> {
            // Tracked on every click, even with no links; the label is built lazily, e.g. raw key
            // text X and tab name Y give X (Y).
            tracker.track(() -> "%s (%s)".formatted(Messages.translateRaw(key), tabName.get()));
            if (!urls.isEmpty()) {
                action.call();
                controller.refreshLinks(urls);
            }
        }, null, FontAwesome.Glyph.REFRESH);
    }
}
