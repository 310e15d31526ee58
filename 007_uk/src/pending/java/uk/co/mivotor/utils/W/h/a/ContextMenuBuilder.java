package uk.co.mivotor.utils.W.h.a;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * Registers itself with the provider on construction, so creating one is enough to attach the
 * menu.
 */
final public class ContextMenuBuilder<T> implements uk.co.mivotor.utils.W.h.Refreshable {
    final uk.co.mivotor.utils.W.h.id606827368<T> provider;
    final Supplier<String> title;
    final CopyAction handler;
    final ContextMenuFactory<T> itemSource;

    /**
     * Defaults to a no-op so the post-processing step can always be called without a null check.
     */
    id28932602<T> postProcessor = (items, source) -> {};

    public ContextMenuBuilder(
            final uk.co.mivotor.utils.W.h.id606827368<T> provider,
            final Supplier<String> title,
            final CopyAction handler,
            final ContextMenuFactory<T> itemSource)
    {
        super();
        this.provider = provider;
        this.title = title;
        this.handler = handler;
        this.itemSource = itemSource;
        refresh();
    }

    @Override
    public void refresh() {
        provider.id1162298492(new id2001053612(this));
    }

    @Override
    public void clear() {
        // Passing null detaches this builder from the provider.
        provider.id1162298492((id2001053612) null);
    }

    public void setPostProcessor(id28932602<T> postProcessor) {
        this.postProcessor = postProcessor;
    }

    /**
     * Recursively turns model nodes into menu items, keeping their order.
     */
    private static void buildItems(
            final List<ContextMenuItem> modelNodes,
            final List<MenuItem> nodes)
    {
        MenuItem node;

        for (final ContextMenuItem node1 : modelNodes) {
            // A text of "-" means a separator; its action and graphic are ignored.
            if ("-".equals(node1.id1162298492_2)) {
                node = new SeparatorMenuItem();
            }
            else if (node1.id1088776601 != null) {
                final var subMenu = new Menu(node1.id1162298492_2);
                // The element id comes from the label text, so items that share a label get the
                // same id.
                subMenu.setId(uk.co.mivotor.utils.W.ComponentIds.id1162298492(node1.id1162298492_2));
                buildItems(node1.id1088776601, subMenu.getItems());

                node = subMenu;
                applyGraphic(subMenu, node1);
            }
            else {
                node = new MenuItem(node1.id1162298492_2);
                node.setId(uk.co.mivotor.utils.W.ComponentIds.id1162298492(node1.id1162298492_2));
                node.setOnAction(node1.id_2);
                applyGraphic(node, node1);
            }

            nodes.add(node);
        }
    }

    private static void applyGraphic(final MenuItem node, final ContextMenuItem source) {
        if (source.id222405990 != null) {
            node.setGraphic(source.id222405990);
        }
    }
}
