/*
 * Builds context-menu items for the preset table from its owner's action map. A list of selected
 * rows gets export and delete. A single row also gets apply and rename, ahead of export and
 * delete.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.presets_list.PresetPanel;

final class PresetMenuActions implements ContextMenuItemsFactory {

    private PresetPanel owner;

    PresetMenuActions(final PresetPanel owner) {
        this.owner = owner;
    }

    @Override
    public List createItems(final List list, final Copyable copyable,
            final TableSelection cellSelectionHandler, final Supplier supplier, final VoidCallback voidCallback) {
        // All arguments are ignored, and the result comes from List.of, so it cannot be modified.
        final PresetAction export = this.owner.actions.get(PresetAction2.EXPORT);
        final PresetAction delete = this.owner.actions.get(PresetAction2.DELETE);
        return List.of(export.copy(), delete.copy());
    }

    @Override
    public List createItems(final Object object, final Copyable copyable, final TableSelection cellSelectionHandler,
            final Supplier supplier, final VoidCallback voidCallback) {
        // Throws ClassCastException if the row object is not an AbstractPreset.
        final AbstractPreset preset = (AbstractPreset)object;
        final List actions = new ArrayList<>();
        // APPLY is looked up in the owner's map too, and each action is added through copy()
        // rather than shared.
        actions.add(this.owner.actions.get(PresetAction2.APPLY).copy());
        actions.add(this.owner.actions.get(PresetAction2.RENAME).copy());
        actions.add(this.owner.actions.get(PresetAction2.EXPORT).copy());
        actions.add(this.owner.actions.get(PresetAction2.DELETE).copy());
        return actions;
    }
}
