/*
 * A combo box whose popup rows carry a check state per item and stay open on click. The combo's
 * value holds a summary title instead of an item. Each item's state is a boolean property in
 * checkStates. Toggling one updates the selection model and uncheckedItems, then refreshes the
 * button cell. Any change to the item list rebuilds every state, so all items end up checked.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanPropertyBase;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableSet;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;
import javafx.scene.control.skin.ComboBoxListViewSkin;

public final class CheckComboBox<T> extends ComboBox<T> {

  final Map<T, SimpleBooleanProperty> checkStates = new HashMap<>();

  private final ListCell<T> buttonCell = new TextCell(this);
  private final ObservableSet<T> uncheckedItems = FXCollections.observableSet(new HashSet<>());
  private final String title;
  final Function<T, String> itemToString;

  public CheckComboBox(String title) {
    this(title, String::valueOf);
  }

  @SuppressWarnings("unchecked")
  public CheckComboBox(String title, Function<T, String> itemToString) {
    this.setCellFactory(new CheckBoxCellFactory(this));
    this.setButtonCell(this.buttonCell);

    // The handler rebuilds every check state from scratch, which drops earlier unchecks.
    this.getItems().addListener((ListChangeListener<T>) ch -> {
      this.checkStates.clear();
      this.uncheckedItems.clear();

      for(int i = 0; i < this.getItems().size(); i++) {
        // The index is copied for the lambda. A later list change discards this listener and makes
        // new ones, so the index stays aligned with its item.
        int x = i;
        T item = this.getItems().get(i);
        SimpleBooleanProperty check = new SimpleBooleanProperty(true);
        this.checkStates.put(item, check);
        check.addListener((InvalidationListener) evt -> {
          boolean checked = check.get();
          if(checked) {
            this.getSelectionModel().select(x);
            this.uncheckedItems.remove(this.getItems().get(x));
          } else {
            this.getSelectionModel().clearSelection(x);
            this.uncheckedItems.add(this.getItems().get(x));
          }

          this.buttonCell.updateIndex(0);
        });
      }

      // The new properties already hold true, so setting true fires none of the listeners above.
      this.checkAll();
      // The combo's value holds the summary title rather than an item
      this.setValue((T) this.buildTitle());
    });

    this.title = title;
    this.itemToString = itemToString;
  }

  public final ObservableSet<T> getUncheckedItems() {
    return this.uncheckedItems;
  }

  public final void checkAll() {
    this.checkStates.values().forEach(check -> check.set(true));
  }

  public final void setCheckedItems(Collection<T> checkedItems) {
    // Items absent from the collection become unchecked. Items in the collection but not in the
    // combo are ignored.
    this.checkStates.forEach((item, check) -> check.set(checkedItems.contains(item)));
  }

  public final List<T> getCheckedItems() {
    // The result keeps the order of getItems().
    return this.getItems()
      .stream().filter(item -> !this.uncheckedItems.contains(item))
      .toList();
  }

  protected final Skin<?> createDefaultSkin() {
    ComboBoxListViewSkin<T> skin = new ComboBoxListViewSkin<>(this);
    // With hide-on-click off, the popup stays open while several items are toggled.
    skin.setHideOnClick(false);
    return skin;
  }

  /**
   * For example, title "Columns" with 3 of 5 items checked gives "Columns (3/5)".
   */
  final String buildTitle() {
    int count = this.getItems().size();
    int checkedCount = (int)this.checkStates.values()
      .stream()
      .filter(BooleanPropertyBase::get)
      .count();

    return String.format("%s (%d/%d)", this.title, checkedCount, count);
  }
}
