/*
 * Supplies context-menu entries for the site-structure tree. With several rows selected, only a
 * copy entry is offered. For a single folder row, expand and collapse entries call back into the
 * tree handler. Entries to open the row in tree view are then added for the current crawl, the
 * previous crawl or both, depending on its stats, and each hands the row to the exporter.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.ui.treetable.TreeItemCallback;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.CollapseAllMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ExpandAllMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ExpandToLevelMenuItem;
import uk.co.mivotor.utils.progress.Action;

final class SiteStructureContextMenuFactory implements ContextMenuItemsFactory {

    /**
     * Shared tracker passed to every copy entry and tree-view entry built here.
     */
    private static final AnalyticsTracker MENU_TITLE = new AnalyticsTracker("Site Structure Context Menu");

    private final Supplier<Window> windowSupplier;
    private final TreeItemCallback siteStructure;
    private final BiConsumer<CrawlDiffType, List<String>> exporter;
    /**
     * Read each time a protocol folder's menu is built, to give the index for the expand-to-level
     * entry.
     */
    private final IntSupplier indexSupplier;

    public SiteStructureContextMenuFactory(
            final Supplier<Window> windowSupplier,
            final DepthTreeHandler siteStructure,
            final IntSupplier indexSupplier,
            final BiConsumer<CrawlDiffType, List<String>> exporter
    ) {
        this.windowSupplier = windowSupplier;
        this.siteStructure = siteStructure;
        this.exporter = exporter;
        this.indexSupplier = indexSupplier;

    }

    /**
     * Multi-row menu: the size of the selection does not matter, and only the copy entry is
     * returned, in an unmodifiable list.
     */
    @Override
    public List createItems(
            final List items,
            final CopyAction copyAction,
            final TableSelection selection,
            final Supplier checkedStateSupplier,
            final Action selectionAction
    ) {
        return List.of(
                new CopyMenuItem(MENU_TITLE, copyAction)
        );
    }

    @Override
    public List createItems(
            final Object item,
            final CopyAction copyAction,
            final TableSelection selection,
            final Supplier checkedStateSupplier,
            final Action selectionAction
    ) {
        // Items here are expected to be TreeItemData whose stats are StatsSource; other types fail
        // the casts.
        var treeData = (TreeItemData) item;
        var menuItems = new ArrayList<>();
        if (treeData.isFolder()) {
            // Only folders whose path is exactly "http/" or "https/" get the expand-to-level
            // entry. A deeper folder such as "https/example/" does not match.
            var isProtocol = treeData.getPath().equals("http/") || treeData.getPath().equals("https/");
            if (isProtocol) {
                menuItems.add(new ExpandToLevelMenuItem(windowSupplier.get(), indexSupplier.getAsInt(), level -> siteStructure.insertAt(treeData.getTreeItem(), level)));
            }

            // Expand all inserts the folder's tree item through the handler and collapse all
            // removes it. Non-folder rows get neither entry.
            menuItems.add(new ExpandAllMenuItem(e -> siteStructure.insert(treeData.getTreeItem())));
            menuItems.add(new CollapseAllMenuItem(e -> siteStructure.remove(treeData.getTreeItem())));
        }

        menuItems.add(new CopyMenuItem(MENU_TITLE, copyAction));

        var stats = (StatsSource) treeData.getStats();
        var isCurrent = stats.isLoaded();
        var isPrevious = stats.isExportable();

        String openInTreeView;
        // The plain label is used when at most one tree-view entry will appear. When both appear,
        // the current entry gets its own label to tell it apart from the previous one. For
        // example, loaded true and exportable false gives the plain label and a single CURRENT
        // entry.
        if (!isCurrent || !isPrevious) {
            openInTreeView = "overviewpanel.site_structure.context_menu.view_in_tree_view";
        } else {
            openInTreeView = "overviewpanel.site_structure.context_menu.view_in_tree_view_current";
        }

        if (isCurrent) {
            menuItems.add(new BackAction(MENU_TITLE, treeData, openInTreeView, CrawlDiffType.CURRENT, exporter));
        }

        if (isPrevious) {
            menuItems.add(new BackAction(MENU_TITLE, treeData, "overviewpanel.site_structure.context_menu.view_in_tree_view_previous", CrawlDiffType.PREVIOUS, exporter));
        }

        return menuItems;
    }
}
