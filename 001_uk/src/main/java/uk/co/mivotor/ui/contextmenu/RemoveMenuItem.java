/*
 * Adds a Remove entry that, once the user confirms, runs the supplied action and then has the
 * controller remove the captured links; an empty list shows no dialog and changes nothing, though
 * the click is still tracked.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.NumberFormat;

final class RemoveMenuItem extends ContextMenuItem {

    RemoveMenuItem(AnalyticsTracker tracker, Window window, List<AbstractLink> urls, Supplier<String> tabName, MainWindowController controller, Action action) {
        super(Messages.translate("contextmenu.remove"), e -> {
            tracker.track(() -> "Remove (%s)".formatted(tabName.get()));
            if (!urls.isEmpty()) {
                final int size = urls.size();
                // Several links use the plural message with the count in the user's number format,
                // e.g. three links pass the formatted count 3; exactly one link uses the singular
                // text without a count.
                final String content = size > 1
                    ? Messages.translate("contextmenu.remove.confirm.plural", NumberFormat.USER.format(size))
                    : Messages.translate("contextmenu.remove.confirm.singular");

                // Declining leaves both the action and the removal unrun.
                if (ConfirmDialog.confirm(window, Messages.translate("contextmenu.remove"), content)) {
                    action.call();
                    controller.removeLinks(urls);
                }
            }
        }, null, FontAwesome.Glyph.TRASH_ALT);
    }
}
