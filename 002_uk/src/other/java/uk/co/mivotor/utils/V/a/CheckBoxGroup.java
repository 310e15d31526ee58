package uk.co.mivotor.utils.V.a;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

/**
 * Represents checkboxes in vertical linear layout, disables
 * the only checked box to avoid checking none.
 */
public final class CheckBoxGroup
{
  private final VBox container;

  private final ObservableList<CheckBox> boxes;

  public CheckBoxGroup()
  {
    container = new VBox(10);
    boxes = FXCollections.observableArrayList();
    boxes.addListener((ListChangeListener<CheckBox>) change ->
    {
      while (change.next())
      {
        // Only additions are mirrored; boxes removed from the list stay in the container.
        container.getChildren().addAll(change.getAddedSubList());
      }
    });
  }

  public final void add(CheckBox box)
  {
    boxes.add(box);
    // don't allow un-checking of the only element
    box.selectedProperty().addListener((a, b, c) -> updateDisabled());
    // Called on add too, so one pre-checked box is locked straight away.
    updateDisabled();
  }

  public final Node getNode()
  {
    return container;
  }

  private void updateDisabled()
  {
    // disable the only selected box, otherwise enable all
    List<CheckBox> selected = boxes.stream().filter(CheckBox::isSelected).collect(Collectors.toList());
    // With two or more checked, every box is enabled again; with none checked, all stay enabled.
    if (selected.size() == 1)
    {
      selected.get(0).setDisable(true);
    } else
    {
      boxes.forEach(b -> b.setDisable(false));
    }
  }
}
