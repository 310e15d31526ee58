/*
 * Builds context-menu entries for link tables. A multi-row selection gets only a copy entry. A
 * single link descriptor gets copy plus actions to open its source or target URL in the browser.
 * When the current configuration allows re-spidering, it also gets re-spider actions for whichever
 * of those URLs the page lookup function resolves to a link. The window controller supplies both
 * the feature check and the context the re-spider items are built with.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.contextmenu.RespiderMenuItem;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.table.contextmenu.SeparatorMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LinkContextMenuProvider implements ContextMenuItemsFactory {
    private final Function<String, AbstractLink> pageLookup;
    private final MainWindowController settings;

    public LinkContextMenuProvider(Function<String, AbstractLink> pageLookup, MainWindowController settings) {
        this.pageLookup = pageLookup;
        this.settings = settings;
    }

    @Override
    public final List createItems(List selected, Copyable copyable, TableSelection cellSelectionHandler, Supplier columnsSupplier, VoidCallback afterRemoval) {
        return Arrays.asList(new ContextMenuItem[]{new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy)});
    }

    @Override
    public final List createItems(Object descriptor, Copyable copyable, TableSelection cellSelectionHandler, Supplier columnsSupplier, VoidCallback afterRemoval) {
        // The descriptor must be a FilterDescriptor, or this cast throws; its name is used as the
        // link's source URL and its label as the target URL.
        FilterDescriptor d = (FilterDescriptor) descriptor;

        // List.of is immutable, so it is copied into an ArrayList to let the optional re-spider
        // entries be appended below.
        List result = new ArrayList(List.of(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy), new SeparatorMenuItem(), new uk.co.mivotor.ui.contextmenu.ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.from"), (event) -> {
            UserEventLogger.logUserAction("Open From In Browser");
            BrowserLauncher.open(d.getName());
        }), new uk.co.mivotor.ui.contextmenu.ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.to"), (event) -> {
            UserEventLogger.logUserAction("Open To In Browser");
            BrowserLauncher.open(d.getLabel());
        })));
        if (this.settings.getPageViewController().getConfig().getFeatures().isRespiderAllowed()) {
            AbstractLink fromUrl = this.pageLookup.apply(d.getName());
            AbstractLink targetUrl = this.pageLookup.apply(d.getLabel());
            // One separator heads the re-spider group and is added only when at least one URL
            // resolved, so no trailing separator appears when neither is known.
            if (fromUrl != null || targetUrl != null) result.add(new SeparatorMenuItem());

            // Each re-spider item gets a one-element link list, a supplier of a fixed label, the
            // window controller and the callback to run after removal.
            if (fromUrl != null)
                result.add(new RespiderMenuItem(Messages.translate("contextmenu.links.respider.from"), List.of(fromUrl), () -> "Links From", this.settings, afterRemoval));

            if (targetUrl != null)
                result.add(new RespiderMenuItem(Messages.translate("contextmenu.links.respider.to"), List.of(targetUrl), () -> "Links To", this.settings, afterRemoval));
        }

        return result;
    }
}
