/*
 * Drop-down picker: a button shows the chosen item's title and toggles a pop-over with the
 * selected title, a filterable list and a search box. Items sit in one observable list that the
 * ListView sees through a FilteredList, whose predicate follows the search text. Selecting a row
 * copies it into selectedItem, which updates both labels and any registered selection listener.
 * The pop-over closes on OK, on Enter in the list, or on a primary double-click.
 */
package uk.co.mivotor.utils.V.a;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.CARET_DOWN;
import static uk.co.mivotor.utils.V.e.Icons.icon;
import static uk.co.mivotor.utils.V.g.b.LayoutUtils.spacer;
import static uk.co.mivotor.utils.w.Messages.get;

import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;

@SuppressWarnings("WeakerAccess")
public final class SearchableListSelector<T> {

  private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
  private final ObservableList<T> items = FXCollections.observableArrayList();
  private final FilteredList<T> filteredItems = new FilteredList<>(items);

  private final ListView<T> listView = new ListView<>(filteredItems);
  private final TextField searchField = TextFields.createClearableTextField();

  private final Label selectedLabel = new Label();
  private final Label buttonLabel = new Label();
  private final Button button = new Button();

  /**
   * A no-op default, so setSelectionListenerEnabled can remove and re-add it before any listener
   * has been set.
   */
  private ChangeListener<T> selectionListener = (observable, oldValue, newValue) -> {
  };
  private final SelectorPopOver popOver;

  public SearchableListSelector(Function<T, String> itemTitle) {
    listView.setCellFactory(SelectorSupport.cellFactory(itemTitle));
    selectedItem.addListener((ChangeListener<T>) (observable, oldValue, newValue) -> {
      String text = newValue != null ? itemTitle.apply(newValue) : "";
      selectedLabel.setText(text);
      buttonLabel.setText(text);
    });
    listView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) c -> {
      ObservableList<? extends T> list = c.getList();
      // An empty selection, as when the search hides the selected row, leaves selectedItem
      // unchanged; only setItems resets it to null.
      if (!list.isEmpty()) {
        selectedItem.set(list.get(0));
      }
    });
    searchField.textProperty().addListener((obs, oldVal, newVal) -> filteredItems
        .setPredicate(item -> itemTitle.apply(item).toLowerCase().contains(newVal.toLowerCase())));
    searchField.setPromptText(get("searchable_list_selector.search"));
    button.setOnAction(this::togglePopOver);
    button.setMaxWidth(Double.MAX_VALUE);
    button.setAlignment(Pos.BASELINE_LEFT);
    HBox box = new HBox(buttonLabel, spacer(Priority.ALWAYS), icon(CARET_DOWN));
    button.setGraphic(box);

    // Caps the list at 200 pixels, so long lists scroll inside the pop-over instead of growing it.
    this.listView.setMaxHeight(200);
    SelectorPopOver popOver = new SelectorPopOver();
    final GridPane contentPane = SelectorSupport.createGrid(SelectorSupport.columnConstraints(),
        SelectorSupport.rowConstraints());
    contentPane.add(new Label(get("searchable_list_selector.selected")), 0, 0);
    contentPane.add(this.selectedLabel, 1, 0);
    Label itemsLabel = new Label(get("searchable_list_selector.items"));
    GridPane.setValignment(itemsLabel, VPos.TOP);
    contentPane.add(itemsLabel, 0, 1);
    contentPane.add(this.listView, 1, 1);
    contentPane.add(new Label(get("searchable_list_selector.search")), 0, 2);
    contentPane.add(this.searchField, 1, 2);
    final Button okButton = new Button(get("button.ok"));
    okButton.setOnAction(e -> popOver.hide());
    okButton.setDefaultButton(true);
    // OK goes in the third column of a fourth row, below and to the right of the label and control
    // pairs.
    contentPane.add(okButton, 2, 3);
    contentPane.setPadding(new Insets(10));
    popOver.setContent(contentPane);
    popOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
    this.popOver = popOver;
    // Enter in the list closes the pop-over and keeps the row chosen with the arrow keys.
    this.listView.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
      if (e.getCode() == KeyCode.ENTER) {
        popOver.hide();
      }
    });
    this.listView.setOnMouseClicked(e -> {
      final boolean doubleClick =
          e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2;
      if (doubleClick) {
        popOver.hide();
      }
    });
  }

  public final Node getNode() {
    return button;
  }

  public final void setListId(String id) {
    listView.setId(id);
  }

  public final void setButtonId(String id) {
    button.setId(id);
  }

  public final ObservableList<T> getItems() {
    // Callers get a read-only view, so changes go through setItems, which resets search and
    // selection.
    return FXCollections.unmodifiableObservableList(items);
  }

  public final void setItems(List<T> items) {
    // Search text, filter and selection are reset before the new items go in, so neither the old
    // predicate nor the old choice carries over.
    searchField.clear();
    filteredItems.setPredicate(null);
    selectedItem.set(null);
    listView.getSelectionModel().clearSelection();
    this.items.setAll(items);
  }

  public final void selectFirst() {
    listView.getSelectionModel().selectFirst();
  }

  public final void select(T cookie) {
    listView.getSelectionModel().select(cookie);
    // Scrolls to the selected index within the filtered list the view shows.
    listView.scrollTo(listView.getSelectionModel().getSelectedIndex());
  }

  public final int getSelectedIndex() {
    // Index in the full, unfiltered list, not in the filtered view; -1 when nothing is selected or
    // the item is not in the list.
    return items.indexOf(selectedItem.get());
  }

  public final void setSelectionListener(ChangeListener<T> listener) {
    this.selectionListener = listener;
    // Whichever listener is set last is the one that setSelectionListenerEnabled toggles.
    selectedItem.addListener(selectionListener);
  }

  public final void setSelectionListenerEnabled(boolean enabled) {
    // Removing first means enabling an already enabled listener does not register it twice.
    selectedItem.removeListener(selectionListener);
    if (enabled) {
      selectedItem.addListener(selectionListener);
    }
  }

  private void togglePopOver(ActionEvent e) {
    // One click opens the pop-over at the button, and the next click closes it.
    if (!popOver.isShowing()) {
      popOver.show(button);
    } else {
      popOver.hide();
    }
  }
}
