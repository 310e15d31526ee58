/*
 * A combo box whose popup holds per-item selected flags and whose button shows a summary such as
 * "Columns (3/5)". Any change to the item list rebuilds one boolean property per item, all
 * starting true, and each property's listener mirrors its state into the selection model and the
 * set of deselected items, then makes the summary cell redraw. The popup stays open on clicks so
 * several items can be toggled in one visit.
 */
package uk.co.mivotor.utils.V.a;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javafx.beans.Observable;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableSet;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;
import javafx.scene.control.skin.ComboBoxListViewSkin;

public final class MultiSelectComboBox<T> extends ComboBox<T>
{
  /**
   * Keyed by item, so equal items share one entry while the total in buttonText still counts every
   * list entry.
   */
  final Map<T, SimpleBooleanProperty> itemStates = new HashMap<>();

  /**
   * Shows buttonText instead of an item; the state listeners refresh it through updateIndex.
   */
  private final ListCell<T> buttonCell = new SummaryCell(this);

  private final String title;

  /**
   * Callers observe this set to learn which items are unticked; it is emptied on every rebuild.
   */
  private final ObservableSet<T> deselectedItems = FXCollections.observableSet(new HashSet<>());

  @SuppressWarnings("unchecked")
  public MultiSelectComboBox(String title)
  {
    setCellFactory(new id2017611188(this));
    setButtonCell(buttonCell);
    getItems().addListener((ListChangeListener<T>) change ->
    {
      itemStates.clear();
      deselectedItems.clear();

      for (int i = 0; i < getItems().size(); i++)
      {
        // A copy of i for the lambda; the listener refers to the position at rebuild time, which
        // stays valid because any list change rebuilds.
        int index = i;
        T column = getItems().get(index);
        SimpleBooleanProperty state = new SimpleBooleanProperty(true);
        itemStates.put(column, state);

        state.addListener((Observable listener) ->
        {
          if (state.get())
          {
            getSelectionModel().select(index);
            deselectedItems.remove(getItems().get(index));
          } else
          {
            getSelectionModel().clearSelection(index);
            deselectedItems.add(getItems().get(index));
          }

          // Refresh the button cell text
          buttonCell.updateIndex(0);
        });
      }

      // The new properties are already true, so this fires no state listeners here; after a
      // rebuild every item simply counts as selected.
      selectAll();
      setValue((T) buttonText());
    });

    this.title = title;
  }

  public final ObservableSet<T> getDeselectedItems()
  {
    return deselectedItems;
  }

  public final void selectAll()
  {
    itemStates.values().forEach(b -> b.set(true));
  }

  @Override
  protected final Skin<?> createDefaultSkin()
  {
    ComboBoxListViewSkin<T> skin = new ComboBoxListViewSkin<>(this);
    // Without this the popup would close after each toggle.
    skin.setHideOnClick(false);
    return skin;
  }

  final String buttonText()
  {
    final int itemsTotal = getItems().size();
    final long itemsSelected = itemStates.values()
      .stream()
      .filter(SimpleBooleanProperty::get)
      .count();
    // For example title "Columns" with 5 items and 2 unticked gives "Columns (3/5)".
    return String.format("%s (%d/%d)", title, itemsSelected, itemsTotal);
  }
}
