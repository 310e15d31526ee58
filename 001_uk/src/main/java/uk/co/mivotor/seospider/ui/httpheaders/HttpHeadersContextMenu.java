/*
 * Supplies context menu items for header rows. A multi-row request gets only a generic copy item,
 * while a single row gets two items that copy that row's name or its value to the clipboard. Every
 * item goes through one shared analytics tracker.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.event.ActionEvent;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class HttpHeadersContextMenu implements ContextMenuItemsFactory {

    /**
     * Static, so every instance of this menu records its events through the same tracker.
     */
    private static final AnalyticsTracker tracker = new AnalyticsTracker("HTTP Headers Context Menu");

    @Override
    public final List createItems(List items, CopyAction copyAction, TableSelection tableSelection, Supplier node, Action additionalActions) {
        // The rows, selection, node supplier and extra actions are ignored; the single item copies
        // whatever copyAction provides.
        return Collections.singletonList(new CopyMenuItem(tracker, copyAction));
    }

    @Override
    public final List createItems(Object rawItem, CopyAction copyAction, TableSelection tableSelection, Supplier node, Action additionalActions) {
        // The cast assumes this menu is attached only to tables of HeaderEntry rows; any other row
        // type throws ClassCastException.
        var item = (HeaderEntry) rawItem;

        // Arrays.asList gives a fixed-size list, so callers cannot add items to it or remove them.
        return Arrays.asList(
                new ContextMenuItem(Messages.translate("http_headers.details.copyname"),
                        event -> copyName(item, event),
                        null,
                        Glyph.COPY),
                new ContextMenuItem(Messages.translate("http_headers.details.copyvalue"),
                        event -> copyValue(item, event),
                        null,
                        Glyph.COPY)
        );
    }

    private static void copyValue(HeaderEntry item, ActionEvent ignored) {
        // The event is tracked before copying, so it is recorded even if the clipboard copy fails.
        tracker.track("Copy Header Value");
        ClipboardUtils.copyToClipboard(item.getValue());
    }

    private static void copyName(HeaderEntry item, ActionEvent ignored) {
        tracker.track("Copy Header Name");
        ClipboardUtils.copyToClipboard(item.getName());
    }
}
