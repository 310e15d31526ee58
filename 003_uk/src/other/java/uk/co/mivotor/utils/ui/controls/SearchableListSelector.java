/*
 * Builds a drop-down style selector: a button showing the current item's name toggles a pop-over
 * that holds the selected name, a list of items, a search field and an OK button. Items go into an
 * observable list and are shown through a filtered view that the search text narrows. The list
 * view's selection feeds the selectedItem property, which in turn updates both labels and any
 * external change listener. The pop-over closes on OK, on Enter in the list, on a primary
 * double-click, or on a second button press.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.List;
import java.util.function.Function;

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
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.layout.spacing.Spacers;

/**
 * Presents a clickable button that drops a searchable list of items that the user can select from.
 *
 * <p>The button shows the name of the selected item through its label and toggles the pop over.
 *
 * @param <T> the type of the list items.
 */
public final class SearchableListSelector<T> {
    /**
     * The current choice. It is set only from the list selection, or cleared by setItems.
     */
    private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
    private final ObservableList<T> items = FXCollections.observableArrayList();
    /**
     * The filtered view of items that the list view displays; a null predicate shows every item.
     */
    private final FilteredList<T> filteredItems = new FilteredList<>(items);
    private final ListView<T> listView = new ListView<>(filteredItems);
    private final TextField searchField = TextFields.createClearableTextField();
    private final Label selectedLabel = new Label();
    private final Label buttonLabel = new Label();
    private final Button button = new Button();
    private final PopOverWrapper popOver;
    /**
     * Starts as a no-op so that setListenerEnabled is harmless before setChangeListener is called.
     */
    private ChangeListener<T> changeListener =
        (observable, oldSelection, newSelection) -> {/* DO NOTHING BY DEFAULT */};

    public SearchableListSelector(Function<T, String> nameExtractor) {
        // Sets up the list view
        listView.setCellFactory(Controls.listCellFactory(nameExtractor));

        // Updates external representations of the selected item on its change
        selectedItem.addListener((val, oldSel, newSel) -> {
            String text = newSel == null ? "" : nameExtractor.apply(newSel);
            selectedLabel.setText(text);
            buttonLabel.setText(text);
        });

        // Updates the selected item on list change
        ListChangeListener<T> listSelectionListener = (ListChangeListener.Change<? extends T> change) -> {
            // The change's list is the list view's selected items. An emptied selection leaves
            // selectedItem unchanged, so filtering away the selected row does not blank the
            // labels.
            ObservableList<? extends T> list = change.getList();
            if (!list.isEmpty()) {
                selectedItem.set(list.get(0));
            }
        };
        listView.getSelectionModel()
            .getSelectedItems()
            .addListener(listSelectionListener);

        // On search text change, filters the items in the list view.
        ChangeListener<String> searchListener =
            (obs, oldText, newText) ->
                filteredItems.setPredicate(item ->
                    nameExtractor.apply(item).toLowerCase().contains(newText.toLowerCase()));
        // Matching is a case-insensitive substring test on each item's name. For example, the text
        // "an" keeps "Banana" and "ANT".
        searchField.textProperty().addListener(searchListener);

        // Set up the "search" input
        searchField.setPromptText(Messages.get("searchable_list_selector.search"));

        button.setMaxWidth(Double.MAX_VALUE);
        button.setAlignment(Pos.BASELINE_LEFT);
        button.setGraphic(new HBox(
            buttonLabel,
            Spacers.spacer(Priority.ALWAYS),
            FontAwesomeGlyphs.glyph(FontAwesome.Glyph.CARET_DOWN)));

        listView.setMaxHeight(200);

        // Assembles and initialises the Pop Over content
        PopOverWrapper popOver = new PopOverWrapper();
        GridPane grid = Controls.gridPane(Controls.rightAlignedColumn(), Controls.growingColumn());
        grid.add(new Label(Messages.get("searchable_list_selector.selected")), 0, 0);
        grid.add(selectedLabel, 1, 0);
        Label lblItems = new Label(Messages.get("searchable_list_selector.items"));
        GridPane.setValignment(lblItems, VPos.TOP);
        grid.add(lblItems, 0, 1);
        grid.add(listView, 1, 1);
        grid.add(new Label(Messages.get("searchable_list_selector.search")), 0, 2);
        grid.add(searchField, 1, 2);
        Button btnOk = new Button(Messages.get("button.ok"));
        // This handler captures the local popOver, because the final field is only assigned
        // further down.
        btnOk.setOnAction(event -> popOver.hide());
        btnOk.setDefaultButton(true);
        grid.add(btnOk, 2, 3);
        grid.setPadding(new Insets(10));
        popOver.setContent(grid);
        popOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
        this.popOver = popOver;

        // Adds the necessary handlers
        button.setOnAction(event -> {
            // Acts as a toggle: the first press shows the pop-over anchored to the button, and the
            // next press hides it.
            if (!popOver.isShowing()) {
                popOver.showAt(button);
                return;
            }
            popOver.hide();
        });
        listView.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                popOver.hide();
            }
        });
        // Only a primary-button double-click closes the pop-over; a single click just changes the
        // selection.
        listView.setOnMouseClicked(event -> {
            boolean isDoubleClick = event.getButton() == MouseButton.PRIMARY &&
                event.getClickCount() == 2;
            if (isDoubleClick) {
                popOver.hide();
            }
        });
    }

    public Node getButton() {
        return button;
    }

    public void setListId(String id) {
        listView.setId(id);
    }

    public void setButtonId(String id) {
        button.setId(id);
    }

    public ObservableList<T> getItems() {
        // Callers get a read-only view, so changes must go through setItems.
        return FXCollections.unmodifiableObservableList(items);
    }

    /**
     * Resets in order: clearing the search text and predicate shows all items, and clearing
     * selectedItem blanks both labels. The old selection is then dropped before the new items
     * replace the old ones, so selectedItem stays null until a new selection is made.
     */
    public void setItems(List<T> items) {
        searchField.clear();
        filteredItems.setPredicate(null);
        selectedItem.set(null);
        listView.getSelectionModel().clearSelection();
        this.items.setAll(items);
    }

    /**
     * Programmatically selects the first list item.
     *
     * <p>The selection notifies the associated change listeners
     * with the item that has been selected.
     */
    public void selectFirst() {
        listView.getSelectionModel().selectFirst();
    }

    public void select(T item) {
        // Selecting goes through the list view so that the selection listener updates
        // selectedItem. An item hidden by the current filter is not found in the displayed list.
        listView.getSelectionModel().select(item);
        listView.scrollTo(listView.getSelectionModel().getSelectedIndex());
    }

    /**
     * The index is taken in the full item list, not the filtered view, and is -1 when nothing is
     * selected.
     */
    public int getSelectedIndex() {
        return items.indexOf(selectedItem.get());
    }

    /**
     * The listener is added on top of any registered before. setListenerEnabled only detaches and
     * reattaches the most recent one.
     */
    public void setChangeListener(ChangeListener<T> changeListener) {
        this.changeListener = changeListener;
        selectedItem.addListener(this.changeListener);
    }

    public void setListenerEnabled(boolean enabled) {
        // Removing first keeps repeated enable calls from registering the listener twice.
        selectedItem.removeListener(changeListener);
        if (enabled) {
            selectedItem.addListener(changeListener);
        }
    }
}
