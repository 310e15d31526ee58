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
 * Builds the context menu items of a {@link PresetsListPanel}'s tables from its registered actions.
 */
final class PresetsContextActions implements ContextMenuItemsFactory {

    /**
     * The panel owning the actions.
     */
    private PresetsListPanel owner;

    /**
     * Creates an actions factory assigned to the owner.
     *
     * @param owner
     *         the owning panel
     * @throws NullPointerException
     *         if {@code owner} is {@code null}
     */
    PresetsContextActions(final PresetsListPanel owner) {
        // The owner is checked here so a missing one fails at construction rather than when a menu
        // is built.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final List createItems(
        final List defaultCols,
        final CopyAction superMenuCopyAction,
        final TableSelection selection,
        final Supplier onSelectionProvider,
        final Action defaultAction
    ) {
        // With no single row clicked, the menu offers only the actions that can apply to a whole
        // selection. Rename and Edit are left out. Each lookup assumes its action is registered,
        // or the menu item call would fail on null.
        return List.of(
            ((PresetButtonSpec) owner.actions.get(PresetAction.INSERT)).toMenuItem(),
            ((PresetButtonSpec) owner.actions.get(PresetAction.DUPLICATE)).toMenuItem(),
            ((PresetButtonSpec) owner.actions.get(PresetAction.EXPORT)).toMenuItem(),
            ((PresetButtonSpec) owner.actions.get(PresetAction.DELETE)).toMenuItem()
        );
    }

    @Override
    public final List createItems(
        final Object rawData,
        final CopyAction superMenuCopyAction,
        final TableSelection selection,
        final Supplier onSelectionProvider,
        final Action defaultAction
    ) {
        // The cast assumes rows are presets; the result is not used further.
        final var preset = (Preset) rawData;
        final var items = new ArrayList<>();
        items.add(((PresetButtonSpec) owner.actions.get(PresetAction.INSERT)).toMenuItem());
        items.add(((PresetButtonSpec) owner.actions.get(PresetAction.RENAME)).toMenuItem());
        items.add(((PresetButtonSpec) owner.actions.get(PresetAction.DUPLICATE)).toMenuItem());
        // add the edit menu item only when an edit action is registered
        if (owner.actions.containsKey(PresetAction.EDIT)) {
            items.add(((PresetButtonSpec) owner.actions.get(PresetAction.EDIT)).toMenuItem());
        }
        items.add(((PresetButtonSpec) owner.actions.get(PresetAction.EXPORT)).toMenuItem());
        items.add(((PresetButtonSpec) owner.actions.get(PresetAction.DELETE)).toMenuItem());
        return items;
    }
}
