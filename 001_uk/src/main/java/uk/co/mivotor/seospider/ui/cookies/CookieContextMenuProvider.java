/*
 * Builds the right-click menu for the cookies details table. The overload taking dimensions
 * returns a single generic copy item that runs the supplied CopyAction. The overload taking one
 * selected row returns four items that copy that cookie's name, value, domain and path to the
 * clipboard. Each item's label fills a shared copy template with a translated column name, and
 * each click reports an analytics event before copying.
 */
package uk.co.mivotor.seospider.ui.cookies;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * Context menu provider for cookies details table.
 *
 */
public final class CookieContextMenuProvider implements ContextMenuItemsFactory {

    /**
     * One tracker under a fixed category is shared by every instance and every menu item, so all
     * events from this menu are grouped together.
     */
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Cookies Details Context Menu");

    /**
     * Used when the selection comes as dimensions rather than one row; every argument except
     * copyAction is ignored, and the result is a one-element immutable list.
     */
    @Override
    public final List createItems(final List dimensions,
            final CopyAction copyAction, final TableSelection tableSelection,
            final Supplier tableModelSupplier, final Action queuer) {
        return Collections.singletonList(new CopyMenuItem(tracker, copyAction));
    }

    @Override
    public final List createItems(final Object selectedRaw, final CopyAction copyAction,
            final TableSelection tableSelection, final Supplier tableModelSupplier,
            final Action queuer) {
        // The cast assumes the table's rows are SfCookieInfo instances; any other row type throws
        // ClassCastException when the menu is built.
        final var cookie = (SfCookieInfo) selectedRaw;
        // The items are shown in this order: name, value, domain, path. Each lambda captures the
        // cookie, so its getter is read when the item is clicked, not when the menu is built.
        return Arrays.asList(
                new ContextMenuItem(
                        Messages.translate("details.contextmenu.copy",
                                Messages.translate("cookies.details.column.name")),
                        event -> {
                            // The event is tracked before the copy, so it is recorded even if the
                            // clipboard call then throws.
                            tracker.track("Copy Cookie Name");
                            ClipboardUtils.copyToClipboard(cookie.getName());
                        }, null, Glyph.COPY),
                new ContextMenuItem(
                        Messages.translate("details.contextmenu.copy",
                                Messages.translate("cookies.details.column.value")),
                        event -> {
                            tracker.track("Copy Cookie Value");
                            ClipboardUtils.copyToClipboard(cookie.getValue());
                        }, null, Glyph.COPY),
                new ContextMenuItem(
                        Messages.translate("details.contextmenu.copy",
                                Messages.translate("cookies.details.column.domain")),
                        event -> {
                            tracker.track("Copy Cookie Domain");
                            ClipboardUtils.copyToClipboard(cookie.getDomain());
                        }, null, Glyph.COPY),
                new ContextMenuItem(
                        Messages.translate("details.contextmenu.copy",
                                Messages.translate("cookies.details.column.path")),
                        event -> {
                            tracker.track("Copy Cookie Path");
                            ClipboardUtils.copyToClipboard(cookie.getPath());
                        }, null, Glyph.COPY)
        );
    }
}
