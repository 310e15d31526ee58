/*
 * Builds right-click menu entries for a link details table. A multi-row selection gets only a copy
 * item. A single row gets copy, open-in-browser items for the link's From and To ends, and, when
 * the current view allows it, re-spider items for whichever ends resolve to known elements. Every
 * action reports to one shared analytics tracker, and the element lookup turns an address into its
 * element or null.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.ui.contextmenu.RefreshMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LinksContextMenuProvider implements ContextMenuItemsFactory {

    /**
     * Static, so every instance and every menu item it creates report under this one category.
     */
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Image Details Context Menu");

    private final Function<String, AbstractLink> elementLookup;
    private final MainWindowController owner;

    public LinksContextMenuProvider(final Function<String, AbstractLink> elementLookup, final MainWindowController owner) {
        this.elementLookup = elementLookup;
        this.owner = owner;
    }

    @Override
    public final List createItems(final List items, final CopyAction copyAction, final TableSelection selection, final Supplier supplier, final Action callback) {
        return List.of(new CopyMenuItem(tracker, copyAction));
    }

    @Override
    public final List createItems(final Object item, final CopyAction copyAction, final TableSelection selection, final Supplier supplier, final Action callback) {
        final LinksContextMenuProvider self = this;
        // The single item must be a LinkDetailsModel; any other type fails this cast.
        final LinkDetailsModel model = (LinkDetailsModel) item;

        // A mutable copy, so the re-spider items can be appended after the fixed entries.
        final var items = new ArrayList<Object>(List.of(new CopyMenuItem(tracker, copyAction), new ContextMenuSeparator(),
                new ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.from"), e -> {
                    tracker.track("Open From in Browser");
                    // The From end is the model's address.
                    BrowserLauncher.openUrl(model.getAddress());
                }), //
                new ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.to"), e -> {
                    tracker.track("Open To in Browser");
                    // The To end is read from the model's title.
                    BrowserLauncher.openUrl(model.getTitle());
                })));
        // Re-spider items are offered only while the current view's features allow right-click
        // re-spider.
        if (self.owner.getPageViewController().getCurrentView().getPanel().isShowRightClickRespider()) {
            // Offer re-spider options for From and To when they resolve to known elements
            final var fromSeoElement = self.elementLookup.apply(model.getAddress());
            // Either lookup may return null when the address is not a known element.
            final var toLinkSeoElement = self.elementLookup.apply(model.getTitle());

            // One separator heads the re-spider group, and only when at least one re-spider item
            // follows it.
            if (fromSeoElement != null || toLinkSeoElement != null) {
                items.add(new ContextMenuSeparator());
            }

            if (fromSeoElement != null) {
                // Each re-spider item carries a single element, a fixed source label, the owner
                // window and the caller's callback.
                items.add(new RefreshMenuItem(tracker, "contextmenu.links.respider.from", List.of(fromSeoElement), () -> "Links From", self.owner, callback));
            }

            if (toLinkSeoElement != null) {
                items.add(new RefreshMenuItem(tracker, "contextmenu.links.respider.to", List.of(toLinkSeoElement), () -> "Links To", self.owner, callback));
            }
        }
        return items;
    }

}
