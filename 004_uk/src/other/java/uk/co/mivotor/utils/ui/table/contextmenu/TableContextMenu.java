/*
 * Rebuilds a table's context menu each time the selection changes, once enable has registered this
 * object as a selection listener. Single and multi selections fetch their entry lists from
 * ContextMenuData and pass them through the interceptor so callers can append entries. The entries
 * are then turned into JavaFX menu items and the menu is installed on the selection model. An
 * empty selection, or disable, removes the menu. The selection model is the shared state: it both
 * reports the selection and holds the installed menu.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.table.Enableable;
import uk.co.mivotor.utils.ui.table.SelectionCallback;
import uk.co.mivotor.utils.ui.table.TableSelectionModel;

public class TableContextMenu<T> implements Enableable, SelectionCallback {
  private final TableSelectionModel<T> selectionModel;
  private final TableCopyHandler copyHandler;
  private final ContextMenuData<T> menuData;

  /**
   * Defaults to a no-op so handleSelection can call it without a null check.
   */
  private MenuInterceptor<T> interceptor = (selectedItems, menuItems) -> {};

  public TableContextMenu(
      TableSelectionModel<T> selectionModel,
      TableCopyHandler copyHandler,
      ContextMenuData<T> menuData) {
    this.selectionModel = selectionModel;
    this.copyHandler = copyHandler;
    this.menuData = menuData;
  }

  @Override
  public void enable() {
    selectionModel.removeListener(this); // Avoid accidentally adding the same listener multiple
    // times.
    selectionModel.addListener(this);
  }

  @Override
  public void disable() {
    selectionModel.removeListener(this);
    // Also drops any menu already installed, so the table shows none until it is enabled again and
    // the selection changes.
    selectionModel.setContextMenu(null);
  }

  /**
   * Replaces the current interceptor rather than chaining, so only the last one set runs.
   */
  public void addMenuInterceptor(MenuInterceptor<T> interceptor) {
    this.interceptor = interceptor;
  }

  @Override
  public void handleSelection() {
    // Exactly one selected item uses the single-cell menu; a null in that slot installs nothing
    // and leaves the previous menu in place.
    if (selectionModel.getSelectedItems().size() == 1) {
      T selectedItem = selectionModel.getSelectedItems().get(0);
      if (selectedItem != null) {
        // Copied into an ArrayList so the interceptor gets a list it can append to, whatever list
        // ContextMenuData returns.
        List<ContextMenuItem> menuItems =
            new ArrayList<>(
                menuData.getSingleCellSelectContextMenu(
                    selectedItem,
                    copyHandler,
                    selectionModel,
                    selectionModel::clearSelection));
        // Wrapping the item in a one-element list lets single and multi selections share the same
        // interceptor signature.
        interceptor.willPopupMenu(Collections.singletonList(selectedItem), menuItems);

        ContextMenu contextMenu = new ContextMenu();
        addMenuItems(menuItems, contextMenu.getItems());
        selectionModel.setContextMenu(contextMenu);
      }

    } else if (selectionModel.getSelectedItems().size() > 1) {

      List<ContextMenuItem> menuItems =
          new ArrayList<>(
              menuData.getMultiCellSelectContextMenu(
                  selectionModel.getSelectedItems(),
                  copyHandler,
                  selectionModel,
                  selectionModel::clearSelection));
      interceptor.willPopupMenu(selectionModel.getSelectedItems(), menuItems);

      ContextMenu contextMenu = new ContextMenu();
      addMenuItems(menuItems, contextMenu.getItems());
      selectionModel.setContextMenu(contextMenu);

    } else {
      // With nothing selected, the menu is removed so a right-click shows nothing stale.
      selectionModel.setContextMenu(null);
    }
  }

  /**
   * Converts entries in order. Text "-" becomes a separator even if sub-items are set; a non-null
   * subItems list becomes a nested Menu filled by recursion; anything else becomes a plain item
   * wired to its handler. Ids come from the visible text.
   */
  private static void addMenuItems(List<ContextMenuItem> menuItems, List<MenuItem> items) {
    for (ContextMenuItem item : menuItems) {

      MenuItem newMenuItem;

      if ("-".equals(item.text)) {
        newMenuItem = new SeparatorMenuItem();

      } else if (item.subItems != null) {
        Menu menu = new Menu(item.text);
        menu.setId(JavaFxIds.fromUserFacingString(item.text));
        addMenuItems(item.subItems, menu.getItems());
        newMenuItem = menu;
        applyGraphic(menu, item);

      } else {
        MenuItem menuItem = new MenuItem(item.text);
        newMenuItem = menuItem;
        menuItem.setId(JavaFxIds.fromUserFacingString(item.text));
        menuItem.setOnAction(item.handler);
        applyGraphic(menuItem, item);
      }

      items.add(newMenuItem);
    }
  }

  /**
   * Items without a glyph keep the default of no graphic.
   */
  private static void applyGraphic(MenuItem menuItem, ContextMenuItem item) {
    if (item.glyph != null) {
      menuItem.setGraphic(FontAwesomeUtils.create(item.glyph));
    }
  }

  public interface MenuInterceptor<T> {
    void willPopupMenu(List<T> selectedItems, List<ContextMenuItem> menuItemsToAppend);
  }
}
