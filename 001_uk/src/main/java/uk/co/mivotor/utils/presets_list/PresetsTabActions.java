/*
 * Builds context menu items for a PresetPanel's table by looking up PresetButtonSpec entries in
 * the panel's actions map and turning each into a menu item. The overload taking the column list
 * yields export and delete, while the overload taking a single row item yields apply, rename,
 * export and delete, in that order. Every key looked up must already be registered in the panel's
 * actions when a menu is built.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.progress.Action;

/**
 * Builds the context menu items of a {@link PresetPanel}'s table from its registered actions.
 */
final class PresetsTabActions implements ContextMenuItemsFactory {

    /**
     * The panel owning the actions.
     */
    private PresetPanel panel;

    /**
     * Rejects a null panel here, so building a menu later never dereferences a null owner.
     */
    PresetsTabActions(final PresetPanel panel) {
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final List createItems(
        final List columns,
        final CopyAction copy,
        final TableSelection tableSelection,
        final Supplier onSelectionProvider,
        final Action onNewHandler
    ) {
        return List.of(
            ((PresetButtonSpec) panel.actions.get(PresetAction.EXPORT)).toMenuItem(),
            ((PresetButtonSpec) panel.actions.get(PresetAction.DELETE)).toMenuItem()
        );
    }

    @Override
    public final List createItems(
        final Object presetItem,
        final CopyAction copy,
        final TableSelection tableSelection,
        final Supplier onSelectionProvider,
        final Action onNewHandler
    ) {
        final var preset = (Preset) presetItem;
        final var items = new ArrayList<>();
        // Each call creates new menu items from the registered specs, in the menu's display order.
        items.add(((PresetButtonSpec) panel.actions.get(PresetAction.APPLY)).toMenuItem());
        items.add(((PresetButtonSpec) panel.actions.get(PresetAction.RENAME)).toMenuItem());
        items.add(((PresetButtonSpec) panel.actions.get(PresetAction.EXPORT)).toMenuItem());
        items.add(((PresetButtonSpec) panel.actions.get(PresetAction.DELETE)).toMenuItem());
        return items;
    }
}
