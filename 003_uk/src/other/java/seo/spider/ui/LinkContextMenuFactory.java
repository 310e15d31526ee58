/*
 * Builds right-click menus for link rows. For a group of rows there is only a copy item. For a
 * single link there are items to copy, open the source or destination in a browser, and show the
 * element in the browser or HTML view. Re-spider items are added only when the results report a
 * config version and the lookup resolves the link's source or destination URL to an element.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import seo.spider.ui.accessibility2.DetailsDataProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.contextmenu.ActionMenuItem;
import uk.co.mivotor.ui.contextmenu.RespiderMenuItem;
import uk.co.mivotor.ui.contextmenu.ShowElementInBrowserMenuItem;
import uk.co.mivotor.ui.contextmenu.ShowElementInHtmlMenuItem;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.table.contextmenu.SeparatorItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LinkContextMenuFactory implements ContextMenuFactory {

    private final DetailsDataProvider tab;
    private final Function<String, AbstractCacheableData> elementLookup;
    private final MainWindowController context;

    LinkContextMenuFactory(final DetailsDataProvider tab, final Function<String, AbstractCacheableData> lookup,
            final MainWindowController context) {
        this.tab = tab;
        this.elementLookup = lookup;
        this.context = context;
    }

    @Override
    public final List buildMenus(final List data, final Copyable src,
            final CellSelectionHandler cellsrc, final Supplier data2,
            final VoidCallback refresh) {
        // The menu for a group of rows holds just a copy item built from the copy source.
        return Arrays.asList(new CopyMenuItem(src));
    }

    @Override
    public final List createMenu(final Object element, final Copyable copySrc,
            final CellSelectionHandler cellSrc, final Supplier dataSrc,
            final VoidCallback refresh) {

        // The element is cast to Link without a check, so any other row type throws a
        // ClassCastException here.
        final Link link = (Link)element;
        // List.of returns an immutable list, so it is copied into an ArrayList to let the optional
        // re-spider items be appended below.
        final List items = new ArrayList(
                List.of(new CopyMenuItem(copySrc), new SeparatorItem(),
                        new ActionMenuItem(Messages.get("contextmenu.links.openinbrowser.from"),
                                event -> {
                                    Logger2.info("Open From In Browser");
                                    BrowserLauncher.open(link.getSource());
                                }),
                        new ActionMenuItem(Messages.get("contextmenu.links.openinbrowser.to"),
                                event -> {
                                    Logger2.info("Open From In Browser");
                                    BrowserLauncher.open(link.getDestination());
                                }),
                        new SeparatorItem(),
                        new ShowElementInBrowserMenuItem(tab, link.getSourceUrl(), link.getSourceLocation()),
                        new ShowElementInHtmlMenuItem(tab, link.getSourceUrl(), link.getSourceLocation())));

        // When the results do not report a config version, the menu ends with the show-element
        // items.
        if (context.getUiModel().getState().getResults().getConfigVersion()) {
            final AbstractCacheableData fromData = elementLookup.apply(link.getSourceUrl());
            final AbstractCacheableData toData = elementLookup.apply(link.getDestinationUrl());
            // One separator goes before the re-spider group when at least one end resolves; for
            // example, a found source with an unresolved destination gives one separator and only
            // the "from" item.
            if (fromData!=null || toData!=null) {
                items.add(new SeparatorItem());
            }
            if (fromData!=null) {
                // Each re-spider item wraps just the one resolved element, together with the data
                // supplier, controller and refresh callback.
                items.add(new RespiderMenuItem(Messages.get("contextmenu.links.respider.from"),
                        List.of(fromData), dataSrc, context, refresh));
            }
            if (toData!=null) {
                items.add(new RespiderMenuItem(Messages.get("contextmenu.links.respider.to"),
                        List.of(toData), dataSrc, context, refresh));
            }
        }

        return items;
    }

}
