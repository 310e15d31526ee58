/*
 * Binds a table selection to a context menu: the constructor stores the title supplier, copy
 * action and item factory, then registers a SelectionRequest wrapping this builder with the owner.
 * Static buildItems turns ContextMenuItem descriptions into JavaFX menu items, keeping their order
 * and recursing into submenus.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class ContextMenuBuilder<T> {

	/**
	 * Receives the SelectionRequest on install and null on uninstall.
	 */
	final TableSelection<T> owner;

	final Supplier<String> titleSupplier;

	final CopyAction copyAction;

	final ContextMenuItemsFactory<T> factory;

	/**
	 * Defaults to a listener that does nothing, so callers may leave it unset.
	 */
	ContextMenuPopupListener<T> popupListener = (selection, contextMenuItems) -> {
	};

	/**
	 * All fields are assigned before install() runs, so the request registered here sees a fully
	 * set builder.
	 */
	public ContextMenuBuilder(final AbstractTableDragSelector owner, final Supplier titleSupplier,
			final CopyAction copyHandler, final ContextMenuItemsFactory factory) {
		this.owner = owner;
		this.titleSupplier = titleSupplier;
		this.copyAction = copyHandler;
		this.factory = factory;
		install();
	}

	public final void install() {
		owner.handleRequest(new SelectionRequest<T>(this));
	}

	/**
	 * Clears the owner's request by passing null; install() can register a fresh one later.
	 */
	public final void uninstall() {
		owner.handleRequest((SelectionRequest<T>) null);
	}

	static void buildItems(final List<ContextMenuItem> items, final List<MenuItem> parent) {
		for (final ContextMenuItem item : items) {
			final MenuItem menuItem;
			// an item with the text "-" stands for a separator
			if ("-".equals(item.text)) {
				menuItem = new SeparatorMenuItem();
			} else {
				// A non-null subItems list, even an empty one, yields a Menu, and the item's own
				// onAction is not attached.
				if (item.subItems != null) {
					menuItem = new Menu(item.text);
					menuItem.setId(JavaFxIds.fromUserFacingString(item.text));
					buildItems(item.subItems, ((Menu) menuItem).getItems());
					applyGraphic(menuItem, item);
				} else {
					menuItem = new MenuItem(item.text);
					menuItem.setId(JavaFxIds.fromUserFacingString(item.text));
					menuItem.setOnAction(item.onAction);
					applyGraphic(menuItem, item);
				}
			}
			// Add to parent's submenu or top-level
			parent.add(menuItem);
		}
	}

	private static void applyGraphic(final MenuItem menuItem, final ContextMenuItem item) {
		if (item.graphic != null) {
			menuItem.setGraphic(item.graphic);
		}
	}

}
