/*
 * Builds right-click menus for the site structure tree. With several rows selected, only Copy is
 * offered. For a single TreeItemData the menu depends on the node: directories get expand and
 * collapse entries, plus expand-to-level on http/ and https/, and every node gets Copy. Buttons
 * that open the URLs in the tree view are added for the current crawl, the previous crawl or both,
 * according to the node's DiffNodeStats. Menu actions call back into the listener and selection
 * handler given to the constructor.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.seospider.ui.tree.TreeItemListener;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.ui.contextmenu.CollapseAllMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ExpandMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.ExpandToLevelMenuItem;

final class SiteStructureContextMenuFactory implements ContextMenuFactory {
    /**
     * The window the app is running in
     */
    private final Supplier<Window> windowSupplier;
    /**
     * Opens URLs in the tree view
     */
    private final BiConsumer<RowSink, List<String>> selectionHandler;
    /**
     * Provides the max depth, which affects the expand to level menu
     */
    private final IntSupplier depthSupplier;
    /**
     * Carries out actions
     */
    private final TreeItemListener actions;

    /**
     * Creates a new Site Structure Diff context menu factory
     */
    public SiteStructureContextMenuFactory(
        final Supplier windowSupplier,
        final SiteStructureTreeListener actions,
        final IntSupplier depthSupplier,
        final BiConsumer selectionHandler) {
        this.windowSupplier = windowSupplier;
        this.actions = actions;
        this.selectionHandler = selectionHandler;
        this.depthSupplier = depthSupplier;
    }

    @Override
    public final List buildMenus(final List selectedRows, final Copyable copyable, final CellSelectionHandler cellSelectionHandler, final Supplier windowSupplier, final VoidCallback linkCopyCallback) {
        return List.of(new CopyMenuItem(copyable));
    }

    @Override
    public final List buildMenu(final Object element, final Copyable copyable, final CellSelectionHandler cellSelectionHandler, final Supplier windowSupplier, final VoidCallback linkCopyCallback) {
        // The element must be a TreeItemData whose node stats are DiffNodeStats, since both this
        // cast and the later ones throw otherwise.
        TreeItemData data = (TreeItemData)element;
        // ctx lets the lambdas reach the factory's fields; ctx.windowSupplier is the factory's own
        // supplier, not the windowSupplier argument.
        SiteStructureContextMenuFactory ctx = this;
        final List menuItems = new ArrayList<>();

        if (data.isDirectory()) {
            // Expand to level is only offered on the protocol directories http/ and https/
            final boolean uriScheme = data.getPath().equals("http/") || data.getPath().equals("https/");
            if (uriScheme) {
                // The level limit comes from depthSupplier when the menu is built, and the level
                // the user picks is passed to onLevelExpanded together with this node's tree item.
                menuItems.add(new ExpandToLevelMenuItem(ctx.windowSupplier.get(), ctx.depthSupplier.getAsInt(), (maxDepth) -> ctx.actions.onLevelExpanded(data.getTreeItem(), maxDepth)));
            }

            menuItems.add(new ExpandMenuItem((event) -> ctx.actions.onItemExpanded(data.getTreeItem())));
            menuItems.add(new CollapseAllMenuItem((event) -> ctx.actions.onItemCollapsed(data.getTreeItem())));
        }

        menuItems.add(new CopyMenuItem(copyable));

        // isExpandable decides the current-crawl entry and isLeaf decides the previous-crawl
        // entry, so a node may get one, both or neither.
        final boolean liveCrawl = ((DiffNodeStats) data.getTreeNodeStats()).isExpandable(),
                crawlDifference = ((DiffNodeStats) data.getTreeNodeStats()).isLeaf();
        // When both apply, the current crawl's entry is labelled explicitly
        final boolean newOrMissing = liveCrawl && crawlDifference;

        if (liveCrawl) {
            final String txt = (newOrMissing
                            ? Messages.get("overviewpanel.site_structure.context_menu.view_in_tree_view_current")
                            : Messages.get("overviewpanel.site_structure.context_menu.view_in_tree_view"));
            // RowSink.CURRENT tells the selection handler which crawl's rows to open.
            menuItems.add(new OpenTreeViewButton(data, txt, RowSink.CURRENT, ctx.selectionHandler));
        }
        if (crawlDifference) {
            menuItems.add(new OpenTreeViewButton(data, Messages.get("overviewpanel.site_structure.context_menu.view_in_tree_view_previous"), RowSink.PREVIOUS, ctx.selectionHandler));
        }

        // The resulting order is the expand entries, then Copy, then the current-crawl entry
        // before the previous-crawl entry.
        return menuItems;
    }
}
