/*
 * Context menu factory that gives the same two items, insert and duplicate, for both a multi-row
 * selection and a single preset, ignoring every argument passed in. Each call builds new menu
 * items from the PresetButtonSpec entries stored under INSERT and DUPLICATE in the owner's actions
 * map. The menu therefore reflects whichever specs are there when it is built.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.progress.Action;

final class InsertDuplicateActions<T extends Preset> implements ContextMenuItemsFactory<T> {

   private PresetsListPanel owner;

   InsertDuplicateActions(final PresetsListPanel owner) {
      // A null owner fails here at construction rather than later, when a menu is first built.
      Objects.requireNonNull(owner);
      this.owner = owner;
   }

   @Override
   public final List<ContextMenuItem> createItems(
         final List<T> selection,
         final CopyAction action,
         final TableSelection<T> ts,
         final Supplier<String> srg,
         final Action cb) {
      return List.of(
            ((PresetButtonSpec) this.owner.actions.get(PresetAction.INSERT)).toMenuItem(),
            ((PresetButtonSpec) this.owner.actions.get(PresetAction.DUPLICATE)).toMenuItem());
   }

   @Override
   public final List<ContextMenuItem> createItems(
         final T preset,
         final CopyAction action,
         final TableSelection<T> ts,
         final Supplier<String> srg,
         final Action cb) {
      return List.of(
            ((PresetButtonSpec) this.owner.actions.get(PresetAction.INSERT)).toMenuItem(),
            ((PresetButtonSpec) this.owner.actions.get(PresetAction.DUPLICATE)).toMenuItem());
   }
}
