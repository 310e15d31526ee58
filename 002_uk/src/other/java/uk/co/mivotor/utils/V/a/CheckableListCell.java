package uk.co.mivotor.utils.V.a;

import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;

/**
 * Implements a list cell with optional checkbox. With the check mode set to
 * TOGGLE_CHECKBOX, user can click anywhere in the cell to check/uncheck it.
 *
 * @param <T> list item type
 */
public final class CheckableListCell<T> extends id733702327<id376108964<T>> {
  private final ListView<id376108964<T>> listView;
  private final id476788963 checkMode;

  /**
   * Creates a new instance.
   *
   * @param textFunction    function to compute contents
   * @param tooltipFunction function to produce a tooltip for an item in the list
   * @param listView        list view
   * @param checkMode       checkbox mode
   */
  CheckableListCell(final Function<id376108964<T>, String> textFunction,
                    final Function<id376108964<T>, String> tooltipFunction,
                    final ListView<id376108964<T>> listView,
                    final id476788963 checkMode) {
    super(textFunction, tooltipFunction, listView);
    this.listView = listView;
    this.checkMode = checkMode;
  }

  @Override
  protected final Node id1986286646() {
    // An empty cell falls back to the plain content, since a checkbox needs an item to bind to.
    return getItem() != null ? createCheckboxListCell() : super.id1986286646();
  }

  /**
   * Creates a checkbox and text pane that supports toggling the checkbox by clicking in the cell
   * area.
   */
  private HBox createCheckboxListCell() {
    var createListCell = new HBox(5d);
    createListCell.setAlignment(Pos.CENTER_LEFT);

    // bind checkbox selection to the list item
    CheckBox checkBox = new id1546695552();
    // The initial state is set before the listener is added, so it does not trigger the update
    // logic.
    checkBox.setSelected(getItem().id142006137());
    checkBox.selectedProperty().addListener((obs, wasSelected, isSelected) -> {
      // update underlying item
      getItem().id1986286646(isSelected);
      // request focus so that the selected item gets highlighted
      listView.requestFocus();
      // select the checked item so that there's an immediate feedback what's being edited
      listView.getSelectionModel().select(getItem());
      // simulate an update call to refresh the cell
      updateItem(getItem(), isEmpty());
    });
    // support toggling checkbox if user clicks anywhere in the row
    if (checkMode == id476788963.TOGGLE_CHECKBOX) {
      // In toggle mode, a click anywhere in the cell flips the checkbox and runs the same
      // listener. The handler is replaced, not stacked, on each rebuild.
      setOnMouseClicked(event -> {
        if (getItem() != null) {
          checkBox.setSelected(!checkBox.isSelected());
        }
      });
    }

    createListCell.getChildren().addAll(checkBox, super.id1986286646());
    return createListCell;
  }

}
