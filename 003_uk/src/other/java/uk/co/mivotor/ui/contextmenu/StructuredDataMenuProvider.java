/*
 * Context-menu factory for the structured-data tree table. It only offers items for a single node:
 * a JSON-LD item when the node's base URI passes StructuredDataUtils.isValidJson, then always a
 * copy item. The multi-row path returns nothing. The table is kept so the item can be given the
 * window that holds the table, and the config supplier is passed through for the item to read when
 * it needs it.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableView;

import javax.annotation.Nonnull;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.structured.data.node.Node2;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.contextmenu.CopyMenuItem;

public final class StructuredDataMenuProvider implements ContextMenuFactory
{
    /**
     * The table is stored so its window can be found when an item is built, not when the provider
     * is created.
     */
    private TreeTableView<Node2> treeTable;
    private Supplier<SystemLevelConfig> configSupplier;

    public StructuredDataMenuProvider(
        @Nonnull final TreeTableView<Node2> treeTable,
        final Supplier<SystemLevelConfig> configSupplier
    ) {
        this.treeTable = treeTable;
        this.configSupplier = configSupplier;
    }

    /**
     * Every parameter is ignored, so a multi-row selection in this table gets no menu items from
     * this factory.
     */
    @Override
    public final List<ContextMenuItem> buildMenus(final List<?> rows,
                                                  final Copyable copyable,
                                                  final CellSelectionHandler handler,
                                                  final Supplier<String> label,
                                                  final VoidCallback callback)
    {
        return Collections.emptyList();
    }

    /**
     * Only the object, the copyable and the table are used; the handler, label and callback are
     * ignored.
     */
    @Override
    public final List<ContextMenuItem> createItems(final Object object,
                                                   final Copyable copyable,
                                                   final CellSelectionHandler handler,
                                                   final Supplier<String> label,
                                                   final VoidCallback callback)
    {
        // The object must be a Node2; any other type makes this cast throw ClassCastException.
        final Node2 node = (Node2) object;

        final List<ContextMenuItem> items = new ArrayList<>();

        // With no base URI the JSON-LD item is skipped silently and only the copy item remains.
        node.getBaseUri().ifPresent(baseUri ->
        {
            if (StructuredDataUtils.isValidJson(baseUri))
            {
                // The window is resolved now, at menu build time, from whichever window holds the
                // table at that moment.
                items.add(new JsonLdMenuItem(
                    WindowUtils.windowOf(treeTable),
                    configSupplier,
                    baseUri
                ));
            }

        });

        // The copy item is always last. A node with a base URI that passes the check gives two
        // items (JSON-LD, then copy); any other node gives one.
        items.add(new CopyMenuItem(copyable));

        return items;
    }
}
