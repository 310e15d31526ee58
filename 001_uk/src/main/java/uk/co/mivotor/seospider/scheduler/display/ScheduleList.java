package uk.co.mivotor.seospider.scheduler.display;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.bg.fx.controls.TableSortSupport;
import uk.co.mivotor.utils.utils.ListUtils;

/**
 * Holds the scheduled {@link Task2}s in an observable list, with a filtered
 * view of them for display in a table.
 */
final class ScheduleList {

    private final ObservableList<Task2> items;
    private final FilteredList<Task2> filtered;

    ScheduleList() {
        this.items = FXCollections.observableArrayList();
        // The filtered view wraps the live list, so adds, removes and replacements show in the
        // table without rebinding.
        this.filtered = new FilteredList<>(items);
    }

    /**
     * Shows the filtered tasks in the given table and enables sorting on it.
     */
    final void bindTable(final TableView<Task2> table) {
        table.setItems(filtered);
        // Sorting is hooked to the backing list, not the filtered view, so the sort order survives
        // any change of filter predicate.
        TableSortSupport.enableMultiColumnSort(table, items);
    }

    /**
     * Sets the predicate deciding which tasks are shown in the table.
     *
     * @param predicate
     *            the filter predicate
     */
    final void setFilter(final Predicate<Task2> predicate) {
        filtered.setPredicate(predicate);
    }

    final synchronized void add(final Task2 schedule) {
        items.add(schedule);
    }

    final synchronized List<Task2> getSchedules() {
        // Returns a snapshot copy, so callers can iterate it while other threads change the
        // schedules.
        return new ArrayList<>(items);
    }

    final synchronized void setSchedules(final List<Task2> schedule) {
        items.setAll(schedule);
    }

    final synchronized void removeSchedules(final List<Task2> schedule) {
        // Removes every element equal to one in the given list, including duplicates.
        items.removeAll(schedule);
    }

    /**
     * Swaps in place to keep the task's position in the table; does nothing when the old task is
     * not present.
     */
    final synchronized void replace(final Task2 old, final Task2 current) {
        final int index = items.indexOf(old);
        if (index != -1) {
            items.set(index, current);
        }
    }

    final synchronized List<String> getNames() {
        return ListUtils.mappedView(items, Task2::getName);
    }
}
