/*
 * Shows two lists, available and selected, and lets the user move items between them with buttons
 * or double-clicks. Each ListView shows a FilteredList over a backing list, so moves change the
 * backing lists and the optional filters only change what is visible. The arrow buttons and
 * double-clicks go through move, while revert and setEquality reload both lists through
 * setSelection. That method drops any available item that the equality predicate pairs with a
 * selected one. The constructor ends by calling revert, so the supplier is read at construction
 * and again on every undo press.
 */
package uk.co.mivotor.utils.W.b;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.r.VoidCall;
import uk.co.mivotor.utils.x.Messages;

/**
 * Two lists side by side, the available items and the selected ones, with buttons that move items
 * between them. Built by {@link ListSelectionBuilder}; a linked source adds a filter above each
 * list.
 *
 * @param <T> the type of data in the selection
 */
public final class ListSelection<T> {
    private final Supplier<ListPair<T>> sourceSupplier;
    private final ObservableList<T> available = FXCollections.observableArrayList();
    private final ObservableList<T> selected = FXCollections.observableArrayList();
    /**
     * The filtered views are read-only windows; items are always added to or removed from the
     * available and selected lists underneath.
     */
    private final FilteredList<T> availableShown = new FilteredList<>(available);
    private final FilteredList<T> selectedShown = new FilteredList<>(selected);
    private final ListView<T> availableView = new ListView<>(availableShown);
    private final ListView<T> selectedView = new ListView<>(selectedShown);
    private final ListSelectionFilters<?, T> filters;
    private final GridPane view = new GridPane();
    /**
     * Used only when lists are loaded in setSelection; moves between lists rely on the lists' own
     * equals-based removeAll instead.
     */
    private BiPredicate<T, T> equality = Object::equals;

    ListSelection(final String id, final Direction layout, final Supplier<ListPair<T>> sourceSupplier,
                  final String availableTitle, final String selectedTitle, final Function<T, String> displayFunction,
                  final boolean sortable, final VoidCall helper, final ListSelectionFilters<?, T> filters) {
        this.sourceSupplier = sourceSupplier;
        this.filters = filters;
        view.setId(id);
        view.setHgap(10);
        view.setVgap(5);
        for (final ListView<T> list : List.of(availableView, selectedView)) {
            list.setCellFactory(v -> new FunctionListCell<>(displayFunction));
            list.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            GridPane.setHgrow(list, Priority.ALWAYS);
            GridPane.setVgrow(list, Priority.ALWAYS);
        }
        // Double-clicking an item moves it to the other list.
        availableView.setOnMouseClicked(e -> { if (e.getClickCount() == 2) select(); });
        selectedView.setOnMouseClicked(e -> { if (e.getClickCount() == 2) deselect(); });

        // The "all" buttons move the filtered lists, so only the items passing the current filter
        // are moved, not every item.
        final VBox buttons = new VBox(5,
                button(layout.nextIcon, this::select),
                button(layout.nextAllIcon, () -> move(availableShown, selected)),
                button(layout.prevIcon, this::deselect),
                button(layout.prevAllIcon, () -> move(selectedShown, available)));
        if (sortable) {
            buttons.getChildren().addAll(
                    button(Icon.ANGLE_UP, () -> moveSelected(-1)),
                    button(Icon.ANGLE_DOWN, () -> moveSelected(1)));
        }
        buttons.getChildren().add(new ButtonBuilder()
                .graphic(Icon.UNDO)
                .tooltip(Messages.getString("listselection.button.revert"))
                .onAction(this::revert)
                .build());
        if (helper != null) {
            buttons.getChildren().add(new ButtonBuilder()
                    .text(Messages.getString("listselection.button.reset"))
                    .onAction(helper)
                    .build());
        }

        // The layout decides which side holds each list, while the buttons always sit in column 1
        // between them.
        view.add(new Label(availableTitle), layout.fromIndex, 0);
        view.add(new Label(selectedTitle), layout.toIndex, 0);
        int row = 1;
        if (filters != null) {
            view.add(filters.leftNode(), layout.fromIndex, row);
            view.add(filters.rightNode(), layout.toIndex, row);
            // Setting the predicate again on each filter change makes the filtered list re-check
            // every item against the new filter values.
            filters.forEachLeft(value -> availableShown.setPredicate(filters::leftMatches));
            filters.forEachRight(value -> selectedShown.setPredicate(filters::rightMatches));
            row++;
        }
        view.add(availableView, layout.fromIndex, row);
        view.add(buttons, 1, row);
        view.add(selectedView, layout.toIndex, row);
        // Runs last so the lists are filled from the supplier only after the views and filters are
        // wired.
        revert();
    }

    /**
     * @return the node that shows the selection
     */
    public Region getView() {
        return view;
    }

    /**
     * @return the selected items, in order; changes as the user moves items
     */
    public ObservableList<T> getSelected() {
        return selected;
    }

    /**
     * Sets how an available item is matched with a selected one, so that it is not offered twice.
     */
    public void setEquality(final BiPredicate<T, T> equality) {
        this.equality = equality;
        // Copies are passed because setSelection calls setAll on these same lists. This re-applies
        // the new predicate to the current contents.
        setSelection(new ArrayList<>(available), new ArrayList<>(selected));
    }

    /**
     * Replaces both lists; the available items that match a selected one are left out.
     */
    public void setSelection(final List<T> availableItems, final List<T> selectedItems) {
        // Copied first so that passing the live selected list still works. Without the copy,
        // selected.setAll(selected) would clear the list before re-adding its items and leave it
        // empty.
        final List<T> chosen = new ArrayList<>(selectedItems);
        available.setAll(availableItems.stream()
                .filter(item -> chosen.stream().noneMatch(other -> equality.test(item, other)))
                .toList());
        selected.setAll(chosen);
    }

    private void revert() {
        final ListPair<T> lists = sourceSupplier.get();
        setSelection(lists.first, lists.second);
    }

    private void select() {
        move(availableView.getSelectionModel().getSelectedItems(), selected);
    }

    private void deselect() {
        move(selectedView.getSelectionModel().getSelectedItems(), available);
    }

    private void move(final List<T> items, final ObservableList<T> to) {
        // The source may be a selection model's live list or a filtered view, and both change
        // while items are removed, so a snapshot is moved.
        final List<T> moving = List.copyOf(items);
        // The source list is taken to be whichever backing list is not the destination.
        final ObservableList<T> from = to == selected ? available : selected;
        from.removeAll(moving);
        to.addAll(moving);
    }

    private void moveSelected(final int step) {
        final T item = selectedView.getSelectionModel().getSelectedItem();
        // The index is taken in the full selected list, so the bounds check uses its size. For
        // example, index 0 with step -1 gives -1 and nothing happens.
        final int index = selected.indexOf(item);
        if (item != null && index + step >= 0 && index + step < selected.size()) {
            selected.remove(index);
            selected.add(index + step, item);
            // Re-selects the item at its new visible position, so pressing the arrow again keeps
            // moving the same item.
            selectedView.getSelectionModel().clearAndSelect(selectedShown.indexOf(item));
        }
    }

    private static Button button(final Icon icon, final VoidCall action) {
        return new ButtonBuilder().graphic(icon).onAction(action).build();
    }
}
