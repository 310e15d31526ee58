package uk.co.mivotor.utils.bg.contextmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;

/**
 * The context menu a ContextMenuBuilder hands to its table selection. Its items are built on each
 * show from the rows selected at that moment.
 */
public final class SelectionRequest<T> extends ContextMenu {

	private final ContextMenuBuilder<T> builder;

	public SelectionRequest(final ContextMenuBuilder<T> builder) {
		this.builder = builder;
	}

	@Override
	public final void show(final Node anchor, final double screenX, final double screenY) {
		// Clearing first keeps items from an earlier show from piling up.
		getItems().clear();
		final List<T> selection = builder.owner.getSelectedItems2();
		// With nothing selected, no items are added and the menu shows empty.
		if (selection.size() > 1) {
			// Copied so the popup listener may change the list whatever the factory returned.
			final List<ContextMenuItem> items = new ArrayList<>(builder.factory.createItems(selection,
					builder.copyAction, builder.owner, builder.titleSupplier, builder.owner::deselectAll));
			builder.popupListener.willPopupMenu(selection, items);
			ContextMenuBuilder.buildItems(items, getItems());
		} else if (selection.size() == 1) {
			// One row goes to the single-item createItems overload rather than to a one-element
			// list.
			final List<ContextMenuItem> items = new ArrayList<>(builder.factory.createItems(selection.get(0),
					builder.copyAction, builder.owner, builder.titleSupplier, builder.owner::deselectAll));
			builder.popupListener.willPopupMenu(Collections.singletonList(selection.get(0)), items);
			ContextMenuBuilder.buildItems(items, getItems());
		}
		// Called after the items are rebuilt, so the popup reflects the current selection.
		super.show(anchor, screenX, screenY);
	}
}
