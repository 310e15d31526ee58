/*
 * Context-menu factory for the user-presets tab, building items from the owner's actions map on
 * each call. The list overload offers Insert, Duplicate, Export and Delete. The single-preset
 * overload adds Rename, and Edit when that action is registered. It returns a mutable ArrayList
 * where the list overload returns an immutable List.of.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;

final class UserTabActions implements ContextMenuItemsFactory {

  private PresetsListPanel<?> owner;

  UserTabActions(PresetsListPanel<?> owner) {
    this.owner = owner;
  }

  @Override
  public List createItems(final List cellBoundsList,
                         final CopyAction copyable,
                         final TableSelection selectLocationHandler,
                         final Supplier updateContextMenu,
                         final Action jumpTo) {

    // Each of these four actions is fetched with get and no presence check, so all of them must
    // already be registered in the owner's map.
    return List.of(
            owner.actions.get(PresetActionType.INSERT).toMenuItem(),
            owner.actions.get(PresetActionType.DUPLICATE).toMenuItem(),
            owner.actions.get(PresetActionType.EXPORT).toMenuItem(),
            owner.actions.get(PresetActionType.DELETE).toMenuItem()
    );
  }

  @Override
  public List createItems(final Object preset,
                        final CopyAction copyable,
                        final TableSelection selectLocationHandler,
                        final Supplier updateContextMenu,
                        final Action jumpTo) {
    List<MenuItem> menuItems = new ArrayList<>();
    menuItems.add(owner.actions.get(PresetActionType.INSERT).toMenuItem());
    menuItems.add(owner.actions.get(PresetActionType.RENAME).toMenuItem());
    menuItems.add(owner.actions.get(PresetActionType.DUPLICATE).toMenuItem());
    // Edit is the only action checked for presence; Insert, Rename, Duplicate, Export and Delete
    // are fetched unchecked.
    if (owner.actions.containsKey(PresetActionType.EDIT)) {
      menuItems.add(owner.actions.get(PresetActionType.EDIT).toMenuItem());
    }
    menuItems.add(owner.actions.get(PresetActionType.EXPORT).toMenuItem());
    menuItems.add(owner.actions.get(PresetActionType.DELETE).toMenuItem());
    return menuItems;
  }
}
