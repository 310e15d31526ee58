package uk.co.mivotor.utils.W.h.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;

/**
 * The context menu a ContextMenuBuilder hands to its selection. Its items are built on each show
 * from the items selected at that moment.
 */
public final class RowContextMenu<T> extends ContextMenu {

    private final ContextMenuBuilder<T> builder;

    public RowContextMenu(final ContextMenuBuilder<T> builder) {
        super();
        this.builder = builder;
    }

    @Override
    public final void show(final Node anchor, final double screenX, final double screenY) {
        // Cleared on every show, so items built for an earlier selection never remain.
        getItems().clear();
        final List<T> selection = builder.provider.getSelectedItems();

        // More than one item uses the list form of createMenuItems, a single item the single-item
        // form.
        if (selection.size() > 1) {
            // Copied so the post-processor may change the list whatever the factory returned.
            final List<ContextMenuItem> items = new ArrayList<>(builder.itemSource.createMenuItems(
                selection, builder.handler, builder.provider, builder.title, builder.provider::reset));
            builder.postProcessor.willPopupMenu(selection, items);
            ContextMenuBuilder.buildItems(items, getItems());
        }
        else if (selection.size() == 1) {
            final List<ContextMenuItem> items = new ArrayList<>(builder.itemSource.createMenuItems(
                selection.get(0), builder.handler, builder.provider, builder.title, builder.provider::reset));
            // The selection passed to the post-processor is a single-item list that cannot be
            // changed. The items list can be changed.
            builder.postProcessor.willPopupMenu(Collections.singletonList(selection.get(0)), items);
            ContextMenuBuilder.buildItems(items, getItems());
        }

        // With nothing selected, the menu is shown with no items.
        super.show(anchor, screenX, screenY);
    }
}
