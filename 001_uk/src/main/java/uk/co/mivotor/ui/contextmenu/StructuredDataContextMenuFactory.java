/*
 * Supplies context menu items for a structured data tree table: the list overload gives none,
 * while a single node gets an optional JSON-LD viewer entry followed by a copy entry. The viewer
 * is offered only when the node has a title that RdfUtils.isJsonNotNull accepts, and its dialog is
 * parented to the window holding the tree table.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableView;

import javax.annotation.Nonnull;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.fx.FxThreads;

public final class StructuredDataContextMenuFactory implements ContextMenuItemsFactory {

    /**
     * One tracker shared by every factory instance and every item it creates.
     */
    private static final AnalyticsTracker menuTitle = new AnalyticsTracker("Structured Data Details Context Menu");

    private final TreeTableView<StructuredNode> treeTable;
    private final Supplier<SystemLevelConfig> configSupplier;

    public StructuredDataContextMenuFactory(@Nonnull TreeTableView<StructuredNode> treeTable, Supplier<SystemLevelConfig> configSupplier) {
        this.treeTable = treeTable;
        this.configSupplier = configSupplier;
    }

    @Override
    public List<ContextMenuItem> createItems(List list, CopyAction copy, TableSelection selection, Supplier action, Action action2) {
        return Collections.emptyList();
    }

    @Override
    public List<ContextMenuItem> createItems(Object item, CopyAction copy, TableSelection selection,
        Supplier lastItem, Action force) {
        // The cast is unchecked, so callers must pass a StructuredNode or this throws
        // ClassCastException.
        final StructuredNode node = (StructuredNode) item;

        final List<ContextMenuItem> items = new ArrayList<>();

        node.getTitle().ifPresent(title -> {
            if (RdfUtils.isJsonNotNull(title)) {
                items.add(new ShowJsonLdMenuItem(
                    menuTitle, FxThreads.findOwnerWindow(this.treeTable), this.configSupplier, title));
            }
        });

        // Added unconditionally and last, so the menu holds one or two items.
        items.add(new CopyMenuItem(menuTitle, copy));

        return items;
    }

}
