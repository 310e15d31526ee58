/*
 * Holds the scheduled tasks behind the task table as an observable list plus a filtered view of
 * it. bindTo gives the table the filtered view and gives Spacers the full list. setFilter changes
 * which tasks the table shows without changing the tasks themselves. add, snapshot, setAll,
 * removeAll, replace and getNames lock on the model instance.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.ui.controls.table.Spacers;
import uk.co.mivotor.utils.utils.CollectionUtils2;

/**
 * Wraps the table's {@link ObservableList}; all access to the item list is synchronized
 *
 */
final class ScheduleTableModel {

    private final ObservableList<Task2> items = FXCollections.observableArrayList();

    /**
     * A live view over items. A null predicate shows every task, and changes to items appear here
     * at once.
     */
    private final FilteredList<Task2> filteredItems = new FilteredList<>(items);

    final void bindTo(final TableView<Task2> taskView)
    {
        taskView.setItems(filteredItems);

        Spacers.bind(taskView, items);
    }

    final void setFilter(final Predicate<Task2> predicate)
    {
        filteredItems.setPredicate(predicate);
    }

    final synchronized void add(final Task2 task)
    {
        items.add(task);
    }

    /**
     * Copies under the lock, so callers can iterate the copy while other threads change the model.
     */
    final synchronized List<Task2> snapshot()
    {
        return new ArrayList<>(items);
    }

    final synchronized void setAll(final List<Task2> tasks)
    {
        items.setAll(tasks);
    }

    final synchronized void removeAll(final List<Task2> tasks)
    {
        items.removeAll(tasks);
    }

    /**
     * Finds the old task by equals, replaces only the first match in place, and does nothing if no
     * match is found.
     */
    final synchronized void replace(final Task2 oldTask, final Task2 newTask)
    {
        final var idx = items.indexOf(oldTask);

        if (idx != -1) {

            items.set(idx, newTask);
        }
    }

    /**
     * Returns the names of all tasks, not only those passing the filter.
     */
    final synchronized List<String> getNames()
    {
        return CollectionUtils2.map(items, (Function<Task2, String>) Task2::getName);
    }
}
