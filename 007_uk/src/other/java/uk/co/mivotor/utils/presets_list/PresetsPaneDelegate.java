/*
 * Supplies context-menu items for PresetsPane's system list: both overloads ignore their arguments
 * and return the menu items of the pane's INSERT and DUPLICATE entries, so the menu offers the
 * same actions as those buttons.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.utils.W.h.a.CopyAction;
import uk.co.mivotor.utils.W.h.id606827368;

final class PresetsPaneDelegate implements uk.co.mivotor.utils.W.h.a.ContextMenuFactory {

  private PresetsPane pane;

  PresetsPaneDelegate(final PresetsPane pane) {
    // requireNonNull rejects a null pane at construction with a NullPointerException.
    this.pane = Objects.requireNonNull(pane);
  }

  private List<uk.co.mivotor.utils.W.h.a.ContextMenuItem> actionButtons() {
    // Reads the entries registered by the pane's id1792046545, so that registration must have run;
    // a missing entry fails with a NullPointerException.
    return List.of(
        ((id2067973746) pane.id795471378_2.get(id647078399.INSERT)).id1162298492(),
        ((id2067973746) pane.id795471378_2.get(id647078399.DUPLICATE)).id1162298492()
    );
  }

  @Override
  public final List id1162298492(final List systemList, final CopyAction changeType, final id606827368 buttonType, final Supplier openAction, final uk.co.mivotor.utils.r.VoidCall listener) {
    return actionButtons();
  }

  @Override
  public final List id1162298492(final Object item, final CopyAction changeType, final id606827368 buttonType, final Supplier openAction, final uk.co.mivotor.utils.r.VoidCall listener) {
    final Preset preset = (Preset) item;
    return actionButtons();
  }
}
