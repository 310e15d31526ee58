package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.javafx.util.Padding;

/**
 * Component for selecting an object from a searchable list. The given objects are converted to text for display.
 */
public class SearchableListSelector<T> {

  private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();

  private final ObservableList<T> allItems = FXCollections.observableArrayList();

  private final FilteredList<T> filteredItems = new FilteredList<>(allItems);

  private final ListView<T> listView = new ListView<>(filteredItems);

  private final TextField searchField = TextFields.createClearableTextField();

  private final Label selectedLabel = new Label();

  private final Label buttonLabel = new Label();

  private final Button button = new Button();

  private final SFPopOver popOver;

  private ChangeListener<T> listener = (observable, oldValue, newValue) -> {
    // Default empty listener
  };

  /**
   * Creates a selector where the filter and display text are defined by the given method.
   *
   * @param itemToString A function that returns the text that is displayed of the object and that is filtered on.
   */
  public SearchableListSelector(final Function<T, String> itemToString) {
    final Callback<ListView<T>, ListCell<T>> cellFactory = ComponentFactory.oneLineListCell(itemToString);

    listView.setCellFactory(cellFactory);

    // Keeps both labels in step with the selection; null shows as an empty string.
    selectedItem.addListener((observable, oldValue, newValue) -> {
      String text = newValue == null ? "" : itemToString.apply(newValue);
      
      selectedLabel.setText(text);
      buttonLabel.setText(text);
    });

    // Only a non-empty selection is copied, so when filtering or clearing empties the list
    // selection, selectedItem keeps the last item chosen.
    listView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) c -> {
      ObservableList<? extends T> selectedItems = c.getList();
      if (!selectedItems.isEmpty()) {
        selectedItem.set(selectedItems.get(0));
      }
    });

    searchField.textProperty().addListener((observable, oldValue, newValue) -> {
      // Case-insensitive substring match, so an empty search text matches every item.
      final Predicate<T> predicate = t -> {
        final String text = itemToString.apply(t)
            .toLowerCase();
        final String filter = newValue.toLowerCase();
        return text.contains(filter);
      };
      filteredItems.setPredicate(predicate);
    });

    searchField.setPromptText(UtilsKeys.getString("searchable_list_selector.search"));

    button.setOnAction(event -> togglePopOver());
    button.setMaxWidth(Double.MAX_VALUE);
    button.setAlignment(Pos.BASELINE_LEFT);

    button.setGraphic(new HBox(buttonLabel, Padding.createHorizontalGlue(), FontAwesomeUtils.create(FontAwesome.Glyph.CARET_DOWN)));

    listView.setMaxHeight(200);

    popOver = new SFPopOver();
    GridPane form = ComponentFactory.createGridPane(ComponentFactory.rightAlignConstraints(), ComponentFactory.fillWidthConstraints());
    form.add(new Label(UtilsKeys.getString("searchable_list_selector.selected")), 0, 0);
    form.add(selectedLabel, 1, 0);

    Label label = new Label(UtilsKeys.getString("searchable_list_selector.items"));
    GridPane.setValignment(label, VPos.TOP);
    form.add(label, 0, 1);
    form.add(listView, 1, 1);

    form.add(new Label(UtilsKeys.getString("searchable_list_selector.search")), 0, 2);
    form.add(searchField, 1, 2);

    Button okButton = new Button(UtilsKeys.getString("button.ok"));
    okButton.setOnAction(event -> popOver.hide());
    okButton.setDefaultButton(true);
    form.add(okButton, 2, 3);

    form.setPadding(new Insets(10));
    popOver.setContentNode(form);
    popOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);

    listView.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
      if (event.getCode() == KeyCode.ENTER) {
        popOver.hide();
      }
    });

    // Only a primary double-click closes the popover; a single click just changes the selection.
    listView.setOnMouseClicked(event -> {
      final boolean doubleClick = event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2;
      if (doubleClick) {
        popOver.hide();
      }
    });
  }

  /**
   * @return The button which when pressed shows the selector.
   */
  public Node getUi() {
    return button;
  }

  public void setId(final String id) {
    button.setId(id);
  }

  /**
   * @return an unmodifiable view of the items in the selector.
   */
  public ObservableList<T> getItemsUnmodifiable() {
    return FXCollections.unmodifiableObservableList(allItems);
  }

  /**
   * Replaces the items in this selector.
   *
   * @param items the new items.
   */
  public void setItems(final List<T> items) {
    // Everything is reset before the items are replaced, so no stale selection or filter applies
    // to the new list. Setting selectedItem to null fires listeners with null.
    searchField.clear();
    filteredItems.setPredicate(null);
    selectedItem.set(null);
    listView.getSelectionModel().clearSelection();
    allItems.setAll(items);
  }

  /**
   * Selects the first item in the selector.
   */
  public void selectFirst() {
    listView.getSelectionModel().selectFirst();
  }

  /**
   * Selects the given item. The item does not need to be part of the selector.
   *
   * @param t item to select
   */
  public void select(final T t) {
    // Scrolls to the selection's index in the filtered list. If the item is not visible, the index
    // is -1.
    listView.getSelectionModel().select(t);
    listView.scrollTo(listView.getSelectionModel().getSelectedIndex());
  }

  /**
   * @return the index of the selected item among all items, ignoring the search filter.
   */
  public int getSelectedIndex() {
    // Returns -1 when nothing is selected or the selected item is not in allItems.
    return allItems.indexOf(selectedItem.get());
  }

  /**
   * @param listener Listener that will be called when the selected item changes.
   */
  public void setListener(final ChangeListener<T> listener) {
    // The previously set listener is not removed, so calling this twice leaves both attached.
    this.listener = listener;
    selectedItem.addListener(this.listener);
  }

  public void enableListener(boolean value) {
    // The listener is always removed first, so enableListener(true) never registers it twice.
    selectedItem.removeListener(listener);

    if (value) {
      selectedItem.addListener(listener);
    }
  }

  private void togglePopOver() {
    if (popOver.isShowing()) {
      popOver.hide();
    } else {
      popOver.show(button);
    }
  }

}
