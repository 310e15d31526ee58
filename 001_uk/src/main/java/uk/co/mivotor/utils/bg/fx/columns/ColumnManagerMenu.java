/*
 * Shows a dialog where the user moves table columns between a hidden and a visible list and
 * reorders them. showDialog builds the selection pane from buildItemList, which offers every
 * column with the visible ones preselected. Each change of the pane's visible list is forwarded to
 * the ColumnManager's onColumnsChanged, so the table follows edits while the dialog is open. The
 * settings Action serves as the pane's validator.
 */
package uk.co.mivotor.utils.bg.fx.columns;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.controls.ArrowDirection;
import uk.co.mivotor.utils.bg.controls.ListPair;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.m.columns.ColumnManager;
import uk.co.mivotor.utils.bg.m.columns.ColumnState;

public final class ColumnManagerMenu {

  private final ColumnManager columns;
  private final Action settings;

  public ColumnManagerMenu(ColumnManager columns, Action settings) {
    this.columns = columns;
    this.settings = settings;
  }

  public final void showDialog() {
    // The dialog is owned by the window holding the managed control, or by that window's owner if
    // it is a popup; the owner is null if the control is not in a scene.
    Window owner = FxThreads.findOwnerWindow(columns.getControl());

    String title = UiStrings.translate("column_manager.menu.configure");
    SelectionView pane = new ListSelectionBuilder<>(
        "column_manager", this::buildItemList, ColumnState::columnId)
        .setMode(ArrowDirection.SOURCE_TARGET)
        .setAvailableLabel(UiStrings.translate("column_manager.hidden"))
        .setSelectedLabel(UiStrings.translate("column_manager.visible"))
        .enableReordering()
        .setValidator(settings)
        .build();
    
    // when selected targets change, update the table columns
    pane.getTargetItems().addListener(columns::onColumnsChanged);

    new DialogBuilder<>(owner, title, pane.getRoot())
        .setMinSize(350, 280)
        .show();
  }

  private ListPair<ColumnState> buildItemList() {
    List<ColumnState> selected = new ArrayList<>();
    for (ColumnState col : columns.getColumns()) {
      if (col.visible()) {
        selected.add(col);
      }
    }

    // The first list holds all columns, visible ones included; the second holds only those whose
    // visible() is true.
    return new ListPair<>(columns.getColumns(), selected);
  }

}
