/*
 * Attaches a context menu to a table through TableSelectionModel and rebuilds its items every time
 * it is shown. On show, the popup reads the current selection and asks ContextMenuData for either
 * the multi-selection or the single-selection item list. The MenuInterceptor may then edit a
 * mutable copy of that list before the ContextMenuItem tree is turned into JavaFX items. The
 * constructor calls enable, so the menu is installed as soon as the object exists, and disable
 * removes it.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.table.Enableable;
import uk.co.mivotor.utils.ui.table.TableSelectionModel;

/**
 * Displays context menu for a TableView or TreeTableView
 */
public class TableContextMenu<T> implements Enableable
{
	/**
	 * Called on every show with the selected items and the root item list, before any JavaFX item
	 * is built, so changes to the list decide what appears.
	 */
	public interface MenuInterceptor<T>
	{
		void willPopupMenu(final List<T> selectedItems, final List<ContextMenuItem> rootMenuItems);
	}

	private final       TableSelectionModel<T> selectionModel;
	private final       TableCopyHandler       copyHandler;
	private final       ContextMenuData<T>     menuData;
	/**
	 * The default is a no-op, so show can call it without a null check. addMenuInterceptor
	 * replaces it rather than adding another one.
	 */
	private MenuInterceptor<T> menuInterceptor = (selectedItems, allMenuItems) -> {};

	public TableContextMenu(final TableSelectionModel<T> selectionModel, final TableCopyHandler copyHandler, final ContextMenuData<T> menuData)
	{
		this.selectionModel = selectionModel;
		this.copyHandler = copyHandler;
		this.menuData = menuData;

		enable();
	}

	@Override
	public void enable()
	{
		// Each call installs a new popup instance.
		selectionModel.setContextMenu(new TableContextMenuPopup());
	}

	@Override
	public void disable()
	{
		selectionModel.setContextMenu(null);
	}

	public void addMenuInterceptor(final MenuInterceptor<T> menuInterceptor) { this.menuInterceptor = menuInterceptor; }

	/**
	 * Builds the menu items from the menu data
	 *
	 * @param items data for the menu
	 * @param menu  the menu to be populated
	 */
	private static void buildMenuItems(final List<ContextMenuItem> items, final ObservableList<MenuItem> menu)
	{
		for(final ContextMenuItem item : items)
		{
			final MenuItem menuItem;
			// The separator check comes first, so an item labelled "-" gets no sub items, action
			// or icon.
			if("-".equals(item.label))
			{
				menuItem = new SeparatorMenuItem();
			}
			else if(item.subItems != null)
			{
				// A non-null subItems list makes a submenu, built recursively. A submenu never
				// gets the item's action.
				final Menu subMenu = new Menu(item.label);
				// The id comes from the label, so two items with the same label get the same id.
				subMenu.setId(JavaFxIds.fromUserFacingString(item.label));
				buildMenuItems(item.subItems, subMenu.getItems());
				menuItem = subMenu;
				applyGraphic(menuItem, item);
			}
			else
			{
				menuItem = new MenuItem(item.label);
				menuItem.setId(JavaFxIds.fromUserFacingString(item.label));
				menuItem.setOnAction(item.action);
				applyGraphic(menuItem, item);
			}
			menu.add(menuItem);
		}
	}

	private static void applyGraphic(final MenuItem menuItem, final ContextMenuItem contextItem)
	{
		if(contextItem.icon != null)
		{
			menuItem.setGraphic(FontAwesomeUtils.create(contextItem.icon));
		}
	}

	private final class TableContextMenuPopup extends ContextMenu
	{
		/**
		 * owner holds the enclosing TableContextMenu, and show reads the selection model, menu
		 * data, copy handler and interceptor through it.
		 */
		private TableContextMenuPopup(){ super(); owner = TableContextMenu.this; }
		private TableContextMenu<T> owner;

		@Override
		public final void show(final Node anchor, final double screenX, final double screenY)
		{
			// The same popup is reused for every show, so without this clear the items would pile
			// up on each opening.
			getItems().clear(); // clear prior items
			final List<T> selectedItems = owner.selectionModel.getSelectedItems();

			// With an empty selection neither branch runs, and the popup is shown with no items.
			if(selectedItems.size() > 1)
			{
				// The result is copied into an ArrayList so the interceptor can change it.
				// clearSelection is passed as a callback for items that need it.
				final List<ContextMenuItem> dataList = new ArrayList<>(owner.menuData.getMultiCellSelectContextMenu(selectedItems, owner.copyHandler, owner.selectionModel, owner.selectionModel::clearSelection));
				// let the interceptor adjust the menu items (remove, reorder, relabel) before they are built
				owner.menuInterceptor.willPopupMenu(selectedItems, dataList);
				buildMenuItems(dataList, getItems());
			}
			else if(selectedItems.size() == 1)
			{
				final List<ContextMenuItem> dataList = new ArrayList<>(owner.menuData.getSingleCellSelectContextMenu(selectedItems.get(0), owner.copyHandler, owner.selectionModel, owner.selectionModel::clearSelection));
				// The interceptor gets a one-element list holding the single selected item.
				owner.menuInterceptor.willPopupMenu(Collections.singletonList(selectedItems.get(0)), dataList);
				buildMenuItems(dataList, getItems());
			}
			// else nothing to do
			super.show(anchor, screenX, screenY);
		}
	}
}
