/*
 * Context-menu factory for the sample-presets tab. Both overloads, whether given a list of cell
 * bounds or a single preset, return only the Insert and Duplicate items from the owner's actions
 * map. Rename, edit, export and delete are therefore never offered for samples.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;

final class SampleTabActions implements ContextMenuItemsFactory {

  /**
   * The pane whose actions map supplies the items; the map is read on each call, not at
   * construction.
   */
  private PresetsListPanel<?> owner;

  SampleTabActions(PresetsListPanel<?> owner) {
    this.owner = owner;
  }

  @Override
  public List createItems(final List cellBoundsList,
                         final CopyAction copyable,
                         final TableSelection selectLocationHandler,
                         final Supplier updateContextMenu,
                         final Action jumpTo) {

    return List.of(owner.actions.get(PresetActionType.INSERT).toMenuItem(),
            owner.actions.get(PresetActionType.DUPLICATE).toMenuItem());
  }

  @Override
  public List createItems(final Object preset,
                        final CopyAction copyable,
                        final TableSelection selectLocationHandler,
                        final Supplier updateContextMenu,
                        final Action jumpTo) {

    return List.of(owner.actions.get(PresetActionType.INSERT).toMenuItem(),
            owner.actions.get(PresetActionType.DUPLICATE).toMenuItem());
  }
}
