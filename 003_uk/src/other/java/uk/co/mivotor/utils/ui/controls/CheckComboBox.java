/*
 * A combo box whose items each carry a boolean check state, held in a map that is rebuilt from
 * scratch whenever the item list changes. Toggling a state updates the selection model and the
 * checkedItems set, then refreshes the button cell. After every rebuild, all items are checked and
 * the value is set to a summary text from buttonText. The closed box therefore shows the title
 * with a checked-of-total count.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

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
    /**
     * One property per distinct item, visible within the package. Duplicate items share a single
     * entry, with the later put replacing the earlier one.
     */
    final Map<T, SimpleBooleanProperty> checkStates = new HashMap<>();
    private final ListCell<T> buttonCell = new ItemNameCell(this);
    private final ObservableSet<T> checkedItems = FXCollections.observableSet(new HashSet<>());
    private final String title;

    @SuppressWarnings("unchecked")
    public CheckComboBox(String title) {
        super();
        setCellFactory(new CheckBoxCellFactory(this));
        setButtonCell(buttonCell);
        // Every change of any kind discards all old states and builds new ones, so earlier check
        // marks are not carried over.
        getItems().addListener((ListChangeListener<T>) c -> {
            checkStates.clear();
            for (int i = 0; i < getItems().size(); ++i) {
                // The index is fixed when the listener is made. It stays correct only because any
                // list change rebuilds every listener.
                final int index = i;
                final T item = getItems().get(index);
                final SimpleBooleanProperty checkState = new SimpleBooleanProperty(true);
                checkStates.put(item, checkState);
                checkState.addListener(observable -> {
                    if (checkState.get()) {
                        getSelectionModel().select(index);
                        checkedItems.remove(getItems().get(index));
                    } else {
                        getSelectionModel().clearSelection(index);
                        checkedItems.add(getItems().get(index));
                    }
                    buttonCell.updateIndex(0);
                });
            }
            // New properties already start true, so set(true) here changes nothing and fires no
            // listener; the listeners run only on later toggles.
            checkAll();
            // The button shows the summary text rather than an item.
            setValue((T) buttonText());
        });
        this.title = title;
    }

    public final ObservableSet<T> getCheckedItems() { return checkedItems; }
    public final void checkAll() {
        checkStates.values().forEach(v -> v.set(true));
    }

    @Override
    protected final Skin<?> createDefaultSkin() {
        final ComboBoxListViewSkin<T> skin = new ComboBoxListViewSkin<>(this);
        // Keeps the popup open after a click, so several items can be toggled in one go.
        skin.setHideOnClick(false);
        return skin;
    }

    /**
     * Counts true states in the map but takes the total from the list. Items [a, a] give a single
     * state, so the text is "T (1/2)".
     */
    final String buttonText() {
        int totalItems = getItems().size();
        final int selectedItems = (int) checkStates.values().stream()
                .filter(BooleanPropertyBase::get)
                .count();
        return String.format("%s (%d/%d)", title, selectedItems, totalItems);
    }
}
