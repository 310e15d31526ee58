/*
 * Builds the context menu entries for the HTTP header tables. Row menus get a single generic copy
 * entry, which hands off to whatever Copyable the table supplies. Header menus get two entries
 * tied to one HttpHeaderRow: one copies its name and one copies its value, and each first
 * announces its own label to ActionLogger. The selection, filter supplier and filter callback
 * arguments are accepted but not read by either method.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.ActionLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * HTTP header data context menu items creator.
 */
public final class HttpHeaderMenuFactory implements ContextMenuItemsFactory {

    /**
     * Ignores the selection and filter arguments; the returned immutable one-item list copies
     * through copyable and tracks the action under "Context Menu".
     */
    @Override
    public final List createItems(final List selectedItems,
                                 final Copyable copyable,
                                 final TableSelection cellSelectionHandler,
                                 final Supplier isFilterable,
                                 final VoidCallback onFilter) {
        return Collections.singletonList(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
    }

    @Override
    public final List createHeaderItems(final Object item,
                                        final Copyable copyable,
                                        final TableSelection cellSelectionHandler,
                                        final Supplier isFilterable,
                                        final VoidCallback onFilter) {
        // The cast throws ClassCastException unless the item is an HttpHeaderRow, and the row is
        // captured here, so both actions copy from this row even if the table changes later.
        final var header = (HttpHeaderRow) item;

        // Arrays.asList gives a fixed-size list of two entries in name-then-value order, each
        // using the COPY glyph.
        return Arrays.asList(
                new ContextMenuItem(Messages.translate("http_headers.details.copyname"), e ->
                {
                    ActionLogger.announce(Messages.translate("http_headers.details.copyname"));
                    ClipboardUtils.copyToClipboard(header.getName());
                }, null, FontAwesome.Glyph.COPY),
                new ContextMenuItem(Messages.translate("http_headers.details.copyvalue"), e ->
                {
                    ActionLogger.announce(Messages.translate("http_headers.details.copyvalue"));
                    ClipboardUtils.copyToClipboard(header.getValue());
                }, null, FontAwesome.Glyph.COPY)
        );
    }
}
