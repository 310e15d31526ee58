/*
 * Offers a single-choice picker: a toggle button shows the current choice and opens a popover with
 * the selected label, a filtered list and a search field. The list shows a FilteredList over the
 * items, and typing in the search field replaces its predicate with a case-insensitive substring
 * match on each item's text. Picking a row in the list sets selectedValue; that property updates
 * both labels and drives any listener set through setSelectionListener. The popover closes on OK,
 * on Enter in the list or on a primary double-click, and the chosen value stays set.
 */
package uk.co.mivotor.utils.bg.controls;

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
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.lang3.Strings;
import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.IconFactory;

public final class SearchableListSelector<T> {

    private final ObjectProperty<T> selectedValue = new SimpleObjectProperty<>();
    private final ObservableList<T> items = FXCollections.observableArrayList();
    private final FilteredList<T> filteredItems = new FilteredList<>(items);
    private final ListView<T> listView = new ListView<>(filteredItems);
    private final TextField searchField = TextFields.createClearableTextField();
    private final Label selectedLabel = new Label();
    private final Label buttonLabel = new Label();
    private final Button toggleButton = new Button();

    private final uk.co.mivotor.utils.ui.components.PopOver popOver;
    /**
     * Starts as a no-op so setSelectionListenerEnabled can remove and re-add it before any
     * listener has been set.
     */
    private ChangeListener<T> selectionListener = (observable, oldValue, newValue) -> { };

    public SearchableListSelector(Function<T, String> laneTextFunction) {
        listView.setCellFactory(ControlFactory.cellFactory(laneTextFunction));

        selectedValue.addListener((observable, oldValue, newValue) -> {
            // A null value shows an empty string on both labels, which is what setItems relies on
            // when it clears the selection.
            String text = newValue == null ? "" : laneTextFunction.apply(newValue);
            selectedLabel.setText(text);
            buttonLabel.setText(text);
        });

        // Make sure the updates are received
        listView.getSelectionModel()
            .getSelectedItems()
            .addListener((ListChangeListener<T>)c -> {
                    ObservableList<? extends T> items = c.getList();
                    // An empty selection is ignored, so clearing the list selection or filtering
                    // the chosen row out of view keeps the previous selectedValue.
                    if (!items.isEmpty()) {
                        selectedValue.set(items.get(0));
                    }
                }
            );
        searchField.textProperty().addListener((observable, oldText, newText) -> {
            // The item's text must contain the typed text, ignoring case: typing "ab" keeps
            // "Cabin" and drops "Cove". Empty text matches every item.
            filteredItems.setPredicate(o -> Strings.CI.contains(laneTextFunction.apply(o), newText));
        });
        searchField.setPromptText(UiStrings.translate("searchable_list_selector.search"));
        // Setup the toggle button
        toggleButton.setOnAction(ev -> togglePopOver());
        toggleButton.setMaxWidth(Double.MAX_VALUE);
        toggleButton.setAlignment(Pos.BASELINE_LEFT);
        toggleButton.setGraphic(new HBox(buttonLabel,
            Spacers.hgrowSpacer(Priority.ALWAYS),
            IconFactory.createIcon(FontAwesome.Glyph.CARET_DOWN))
        );

        // Setup the main list view
        listView.setMaxHeight(200);

        // Setup the popover pieces together with the list view
        uk.co.mivotor.utils.ui.components.PopOver selectorPopOver = new uk.co.mivotor.utils.ui.components.PopOver();
        // Two column constraints are given; the OK button is placed in a third column on the last
        // row.
        GridPane grid = ControlFactory.gridPane(ControlFactory.rightAlignedColumn(), ControlFactory.growingColumn());
        grid.add(new Label(UiStrings.translate("searchable_list_selector.selected")), 0, 0);
        grid.add(selectedLabel, 1, 0);
        Label itemsLabel = new Label(UiStrings.translate("searchable_list_selector.items"));
        GridPane.setValignment(itemsLabel, VPos.TOP);
        grid.add(itemsLabel, 0, 1);
        grid.add(listView, 1, 1);
        grid.add(new Label(UiStrings.translate("searchable_list_selector.search")), 0, 2);
        grid.add(searchField, 1, 2);
        Button okButton = new Button(UiStrings.translate("button.ok"));
        okButton.setOnAction(event -> selectorPopOver.hide());
        okButton.setDefaultButton(true);
        grid.add(okButton, 2, 3);
        grid.setPadding(new Insets(10));
        selectorPopOver.setContentNode(grid);
        selectorPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
        popOver = selectorPopOver;

        listView.addEventHandler(
            KeyEvent.KEY_PRESSED,
            event -> {
                if (event.getCode() == KeyCode.ENTER) {
                    popOver.hide();
                }
            });
        listView.setOnMouseClicked(mouseEvent -> {
            boolean doubleClick = mouseEvent.getButton().equals(MouseButton.PRIMARY)
                && mouseEvent.getClickCount() == 2;
            if (doubleClick) {
                popOver.hide();
            }
        });


    }

    public final Node getNode() {
        return toggleButton;
    }

    public final void setListId(String id) {
        this.listView.setId(id);
    }

    public final void setButtonId(String id) {
        this.toggleButton.setId(id);
    }

    /**
     * Returns a read-only view, so callers change the contents only through setItems, which also
     * resets search and selection.
     */
    public final ObservableList<T> getItems() {
        return FXCollections.unmodifiableObservableList(items);
    }

    /**
     * The order matters: the search text and the predicate are cleared first so every new item is
     * visible, and selectedValue is nulled before the items are replaced, so no stale choice
     * survives.
     */
    public final void setItems(List<T> items) {
        this.searchField.clear();
        this.filteredItems.setPredicate(null);
        this.selectedValue.set(null);
        this.listView.getSelectionModel().clearSelection();
        this.items.setAll(items);
    }

    public final void selectFirst() {
        this.listView.getSelectionModel().selectFirst();
    }

    public final void select(T selected) {
        // Selection goes through the list, so selectedValue and the labels update through the
        // selected-items listener. The scroll uses the index within the filtered list.
        this.listView.getSelectionModel().select(selected);
        this.listView.scrollTo(this.listView.getSelectionModel().getSelectedIndex());
    }

    /**
     * Returns the position within the full item list, not the filtered view, or -1 when nothing is
     * chosen or the value is not among the items.
     */
    public final int getSelectedIndex() {
        return this.items.indexOf(this.selectedValue.get());
    }

    /**
     * Adds the listener to selectedValue and keeps it so setSelectionListenerEnabled can detach it
     * later.
     */
    public final void setSelectionListener(ChangeListener<T> selectionListener) {
        this.selectionListener = selectionListener;
        this.selectedValue.addListener(this.selectionListener);
    }

    public final void setSelectionListenerEnabled(boolean enabled) {
        // Removing before an optional re-add means enabling twice still leaves only one
        // registration of the listener.
        this.selectedValue.removeListener(selectionListener);
        if (enabled) {
            selectedValue.addListener(this.selectionListener);
        }
    }

    private void togglePopOver() {
        if (!popOver.isShowing()) {
            popOver.show(toggleButton);
        } else {
            popOver.hide();
        }
    }
}
