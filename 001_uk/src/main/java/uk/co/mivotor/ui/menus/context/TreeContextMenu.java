package uk.co.mivotor.ui.menus.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.ui.treetable.TreeItemCallback;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.contextmenu.AbstractContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.CollapseAllMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.ExpandAllMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ExpandToLevelMenuItem;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.progress.Action;

/**
 * Right-click menu of the tree view: the URL menu for rows that hold a crawled URL, and for a
 * folder the expand all, collapse all and expand to level entries.
 */
public final class TreeContextMenu extends AbstractContextMenuBuilder<TreeItemData> {

    /** Deepest level offered by expand to level, the same cutoff expand all uses. */
    private static final int MAX_EXPAND_LEVEL = 20;

    private final TreeItemCallback treeItems;
    private final Consumer<TreeItem<TreeItemData>> collapseAll;

    public TreeContextMenu(final Supplier<Window> windowSupplier, final TableFooter tableFooter,
                           final TreeItemCallback treeItems, final Consumer<TreeItem<TreeItemData>> collapseAll) {
        super(windowSupplier, tableFooter);
        this.treeItems = treeItems;
        this.collapseAll = collapseAll;
    }

    @Override
    public List<ContextMenuItem> createItems(final TreeItemData row, final CopyAction copyAction,
                                             final TableSelection<TreeItemData> tableSelection,
                                             final Supplier<String> tabId, final Action afterAction) {
        // The list is copied so the folder entries can be appended after the base entries without
        // changing the list the base builder returned.
        final List<ContextMenuItem> items = new ArrayList<>(super.createItems(row, copyAction, tableSelection, tabId, afterAction));
        // Rows that are not folders get only the base entries.
        if (row.isFolder()) {
            final TreeItem<TreeItemData> treeItem = row.getTreeItem();
            items.add(new ContextMenuSeparator());
            items.add(new ExpandAllMenuItem(e -> treeItems.insert(treeItem)));
            items.add(new CollapseAllMenuItem(e -> collapseAll.accept(treeItem)));
            // The window is read when the menu is built, so the level dialog is owned by the
            // window that was current at that time.
            items.add(new ExpandToLevelMenuItem(windowSupplier.get(), MAX_EXPAND_LEVEL,
                    level -> treeItems.insertAt(treeItem, level)));
        }
        return items;
    }

    /** Folders that were not crawled themselves hold no URL. */
    @Override
    protected AbstractLink extractRow(final TreeItemData row) {
        return row.getSpiderUrl();
    }

    @Override
    protected List<AbstractLink> extractRows(final List<TreeItemData> rows) {
        // Rows without a URL are dropped. A selection made only of folders therefore yields an
        // empty, unmodifiable list.
        return rows.stream().map(TreeItemData::getSpiderUrl).filter(Objects::nonNull).toList();
    }
}
