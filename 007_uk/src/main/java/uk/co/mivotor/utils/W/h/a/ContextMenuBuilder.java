/*
 * Connects a column selection to context-menu construction. The constructor stores the provider,
 * the title supplier, the copy handler and the item factory, then calls refresh, which hands the
 * provider a new RowContextMenu built from this builder as its change handler. clear passes null
 * instead. buildItems turns the model tree of ContextMenuItem objects into JavaFX menu nodes by
 * recursion. The post-processor is stored with a no-op default.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

final public class ContextMenuBuilder<T> implements uk.co.mivotor.utils.W.h.Refreshable {
    final uk.co.mivotor.utils.W.h.ColumnSelection<T> provider;
    final Supplier<String> title;
    final CopyAction handler;
    final ContextMenuFactory<T> itemSource;

    /**
     * Defaults to a lambda that does nothing, so this field is non-null unless setPostProcessor is
     * given null.
     */
    PopupMenuListener<T> postProcessor = (items, source) -> {};

    public ContextMenuBuilder(
            final uk.co.mivotor.utils.W.h.ColumnSelection<T> provider,
            final Supplier<String> title,
            final CopyAction handler,
            final ContextMenuFactory<T> itemSource)
    {
        super();
        this.provider = provider;
        this.title = title;
        this.handler = handler;
        this.itemSource = itemSource;
        // The constructor ends by installing the handler, so a builder is active as soon as it
        // exists. Each later refresh passes a fresh RowContextMenu again.
        refresh();
    }

    @Override
    public void refresh() {
        provider.setChangeHandler(new RowContextMenu(this));
    }

    @Override
    public void clear() {
        // The cast fixes the static type of null, which selects the setChangeHandler overload that
        // receives it.
        provider.setChangeHandler((RowContextMenu) null);
    }

    public void setPostProcessor(PopupMenuListener<T> postProcessor) {
        this.postProcessor = postProcessor;
    }

    static void buildItems(
            final List<ContextMenuItem> modelNodes,
            final List<MenuItem> nodes)
    {
        MenuItem node;

        for (final ContextMenuItem node1 : modelNodes) {
            // A text of exactly "-" marks a separator, and the entry's handler, children and
            // graphic are then ignored.
            if ("-".equals(node1.text)) {
                node = new SeparatorMenuItem();
            }
            else if (node1.children != null) {
                final var subMenu = new Menu(node1.text);
                subMenu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(node1.text));
                buildItems(node1.children, subMenu.getItems());

                node = subMenu;
                applyGraphic(subMenu, node1);
            }
            else {
                node = new MenuItem(node1.text);
                // Ids are derived from the display text, so two items with the same text receive
                // the same id.
                node.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(node1.text));
                node.setOnAction(node1.handler);
                applyGraphic(node, node1);
            }

            nodes.add(node);
        }
    }

    /**
     * Leaves the node's existing graphic untouched when the model entry has none.
     */
    private static void applyGraphic(final MenuItem node, final ContextMenuItem source) {
        if (source.graphic != null) {
            node.setGraphic(source.graphic);
        }
    }
}
