package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

/** Creates check box cells that toggle their item's state when clicked. */
final class CheckBoxCellFactory implements Callback {
  final CheckComboBox combo;

  CheckBoxCellFactory(CheckComboBox combo) {
    this.combo = Objects.requireNonNull(combo);
  }

  @Override
  public final Object call(Object param) {
    ListView view = (ListView) param;
    CheckBoxListCell cell =
        new CheckBoxListCell(combo.checkStates::get, new ComboItemConverter(this));
    cell.setOnMouseClicked(
        event -> {
          Object item = cell.getItem();
          // Clicks on items absent from the map change nothing, and clicks on the check box
          // itself are left to the bound check box; otherwise the click flips the item's state.
          if (combo.checkStates.containsKey(item)
              && (cell.getGraphic() == null
                  || !cell.getGraphic()
                      .localToScene(cell.getGraphic().getBoundsInLocal())
                      .contains(event.getSceneX(), event.getSceneY()))) {
            SimpleBooleanProperty property = (SimpleBooleanProperty) combo.checkStates.get(item);
            property.set(!property.get());
          }
        });
    return cell;
  }
}
