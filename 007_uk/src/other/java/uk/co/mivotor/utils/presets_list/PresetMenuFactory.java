/*
 * Builds context-menu items for the preset list from the owner's action map, fresh on each call.
 * For a list of selected items it offers insert, duplicate, export and delete. For a single item
 * it also offers rename, and edit when the owner has registered it.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.utils.W.h.a.ContextMenuItem;
import uk.co.mivotor.utils.W.h.a.MenuContext;
import uk.co.mivotor.utils.W.h.a.MenuItemFactory;
import uk.co.mivotor.utils.W.h.MenuOptions;
import uk.co.mivotor.utils.r.VoidCall;

final class PresetMenuFactory implements MenuItemFactory {


    private PresetHost<?> owner;

    PresetMenuFactory(PresetHost<?> owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    private List<ContextMenuItem> buildItems() {
        final var menuItems = new ArrayList<ContextMenuItem>();
        menuItems.add(this.owner.actions.get(PresetAction.INSERT).toMenuItem());
        menuItems.add(this.owner.actions.get(PresetAction.RENAME).toMenuItem());
        menuItems.add(this.owner.actions.get(PresetAction.DUPLICATE).toMenuItem());
        // Only edit is checked before use; the other actions are read without a check, so the
        // owner must register insert, rename, duplicate, export and delete before any menu opens.
        if (this.owner.actions.containsKey(PresetAction.EDIT)) {
            menuItems.add(this.owner.actions.get(PresetAction.EDIT).toMenuItem());
        }
        menuItems.add(this.owner.actions.get(PresetAction.EXPORT).toMenuItem());
        menuItems.add(this.owner.actions.get(PresetAction.DELETE).toMenuItem());
        return menuItems;
    }

    @Override
    public final List createItems(List selectedItems, MenuContext context, MenuOptions options,
            Supplier onHide, VoidCall callback) {
        return List.of(new ContextMenuItem[] {
                this.owner.actions.get(PresetAction.INSERT).toMenuItem(),
                this.owner.actions.get(PresetAction.DUPLICATE).toMenuItem(),
                this.owner.actions.get(PresetAction.EXPORT).toMenuItem(),
                this.owner.actions.get(PresetAction.DELETE).toMenuItem() });
    }

    @Override
    public final List createItems(Object item, MenuContext context, MenuOptions options,
            Supplier onHide, VoidCall callback) {
        final var preset = (Preset) item;
        return this.buildItems();
    }

}
