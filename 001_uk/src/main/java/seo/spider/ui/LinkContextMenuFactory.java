/*
 * Builds the right-click menu entries for a table of links. A selection of several rows gets only
 * a copy entry. A single link gets copy, open-in-browser entries for its source and destination,
 * and show-in-browser and show-in-HTML entries for its element path. When the current view's panel
 * allows respidering, the source and destination URLs are resolved to crawled pages through
 * urlResolver, and a respider entry is added for each one that resolves.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import seo.spider.ui.accessibility2.TabContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.ui.contextmenu.RefreshMenuItem;
import uk.co.mivotor.ui.contextmenu.ShowInHtmlMenuItem;
import uk.co.mivotor.ui.contextmenu.ShowLinkInBrowserAction;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LinkContextMenuFactory implements ContextMenuItemsFactory
{
    /**
     * Maps an encoded URL to its crawled page; a null result is read as not found, and no respider
     * entry is made for it.
     */
    private final Function<String, AbstractLink> urlResolver;
    private final TabContext tabContext;
    /**
     * Read to decide whether the current view shows respider entries, and passed to each
     * RefreshMenuItem.
     */
    private final MainWindowController config;

    LinkContextMenuFactory(TabContext tabContext, Function<String, AbstractLink> enumResolver, MainWindowController config)
    {
        this.tabContext = tabContext;
        urlResolver = enumResolver;
        this.config = config;
    }

    @Override
    public final List createItems(List ids, CopyAction copyAction, TableSelection ts, Supplier dataSupplier, Action action)
    {
        // The selection, supplier and action are unused here, so a selection of several rows never
        // gets browser or respider entries.
        return List.of(new CopyMenuItem(logger, copyAction));
    }

    @Override
    public final List createItems(Object id, CopyAction copyAction, TableSelection ts, Supplier dataSupplier, Action action)
    {
        // The id must be a Link; any other type fails this cast with ClassCastException.
        final Link link = (Link) id;

        // Copied into an ArrayList because List.of is immutable and respider entries may be
        // appended below.
        final List<Object> menuItems = new ArrayList<>(
                List.of(
                        new CopyMenuItem(logger, copyAction),
                        new ContextMenuSeparator(),
                        new ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.from"),
                                event -> {
                                    logger.track("Open From in Browser");
                                    BrowserLauncher.openUrl(link.getDecodedSource());
                                }
                        ),
                        new ContextMenuItem(Messages.translate("contextmenu.links.openinbrowser.to"),
                                event -> {
                                    logger.track("Open To in Browser");
                                    BrowserLauncher.openUrl(link.getDecodedDestination());
                                }
                        ),
                        new ContextMenuSeparator(),
                        new ShowLinkInBrowserAction(logger, tabContext, link.getEncodedSource(), link.getElementPath()),
                        new ShowInHtmlMenuItem(logger, tabContext, link.getEncodedSource(), link.getElementPath())

                )
        );

        if (config.getPageViewController().getCurrentView().getPanel().isShowRightClickRespider())
        {
            final AbstractLink fromTarget = urlResolver.apply(link.getEncodedSource());
            // The "to" target is resolved from the encoded destination.
            final AbstractLink toTarget = urlResolver.apply(link.getEncodedDestination());

            // The separator is added only when at least one respider entry will follow it, so the
            // menu never ends with a bare separator.
            if (fromTarget != null || toTarget != null)
            {
                menuItems.add(new ContextMenuSeparator());
            }

            if (fromTarget != null)
            {
                menuItems.add(new RefreshMenuItem(logger, "contextmenu.links.respider.from", List.of(fromTarget), dataSupplier, config, action));
            }


            if (toTarget != null)
            {
                menuItems.add(new RefreshMenuItem(logger, "contextmenu.links.respider.to", List.of(toTarget), dataSupplier, config, action));
            }
        }
        return menuItems;
    }

    /**
     * Static, so every factory instance reports its clicks under the same tracker category.
     */
    private static final AnalyticsTracker logger = new AnalyticsTracker("Link Table Context Menu");
}
