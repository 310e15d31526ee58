/*
 * Connects a context menu to a table selection handler and turns ContextMenuItem descriptions into
 * JavaFX menu items. The constructor stores the selection handler, title supplier, copy action and
 * item factory, then attaches at once. Attaching hands the handler a TableContextMenu that refers
 * back to this builder, and detach hands it null instead. buildItems walks a description list
 * recursively, turning separators, leaves and submenus into their JavaFX counterparts.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.utils.ui.Ids;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.V.table.TableSelectionBehavior;

public final class ContextMenuBuilder<T> {

    final CellSelectionHandler<T> selectionHandler;
    final Supplier<String> titleSupplier;
    final Copyable copyable;
    final ContextMenuFactory<T> factory;
    /**
     * Starts as a no-op taking two lists, so it is not null unless something reassigns it.
     */
    MenuItemsCallback<T> callback = (list1, list2) -> {
    };

    /**
     * @param  selectionHandler  the selection handler the context menu is attached to
     * @param  titleSupplier     supplies a title
     * @param  copyable          an action to copy items to the clipboard
     * @param  factory           factory to build Context Menu Items to the Context Menu
     */
    public ContextMenuBuilder(TableSelectionBehavior<T> selectionHandler,
                              Supplier<String> titleSupplier,
                              Copyable copyable,
                              ContextMenuFactory<T> factory) {
        this.selectionHandler = selectionHandler;
        this.titleSupplier = titleSupplier;
        this.copyable = copyable;
        this.factory = factory;

        // Attaching last means all four fields are already set when the TableContextMenu, which is
        // given this builder, is created.
        attach();
    }

    public final void attach() {
        this.selectionHandler.applyTextCell(new TableContextMenu<>(this));
    }

    public final void detach() {
        // Passing null in place of a menu undoes attach; the cast gives the null argument the
        // TableContextMenu type for the call.
        this.selectionHandler.applyTextCell((TableContextMenu<T>) null);
    }

    private static void buildItems(List<ContextMenuItem> items, List<MenuItem> menuItems) {
        for (ContextMenuItem contextItem : items) {
            MenuItem item;

            // A label of exactly "-" makes a separator, and that item's action, sub-items and
            // graphic are not used. Calling equals on the literal also copes with a null label.
            if ("-".equals(contextItem.label)) {
                item = new SeparatorMenuItem();
            } else if (contextItem.subItems == null) {
                item = new MenuItem(contextItem.label);
                // The CSS id is derived from the label, so two entries with the same label get the
                // same id.
                item.setId(Ids.toCssId(contextItem.label));
                item.setOnAction(contextItem.action);
                applyGraphic(item, contextItem);
            } else {
                final Menu menu = new Menu(contextItem.label);
                menu.setId(Ids.toCssId(contextItem.label));
                // Recurses into the child list and fills the Menu's own item list, so submenus can
                // nest to any depth the data has.
                buildItems(contextItem.subItems, menu.getItems());
                item = menu;
                applyGraphic(menu, contextItem);
            }

            // Items are added in input order, so the JavaFX menu keeps the order the factory
            // produced.
            menuItems.add(item);
        }
    }

    /**
     * Leaves the item's graphic unset when the description has none.
     */
    private static void applyGraphic(final MenuItem item, final ContextMenuItem contextItem) {
        if (contextItem.graphic != null) {
            item.setGraphic(contextItem.graphic);
        }
    }
}
