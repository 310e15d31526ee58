/*
 * Holds a scheduler table's rows in an observable list and shows them to a TableView through a
 * FilteredList, so setFilter hides rows without removing them from items. The methods that change
 * or read items are synchronized on this instance, while bind and setFilter are not; every change
 * goes through items, and the filtered view follows it.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.V.g.b.id945878610;
import uk.co.mivotor.utils.utils.id346525037;

final class ScheduleList {

    private final ObservableList<id247932021> items = FXCollections.observableArrayList();
    private final FilteredList<id247932021> filtered = new FilteredList<>(items);

    final void bind(final TableView<id247932021> table) {
        table.setItems(filtered);
        id945878610.id1986286646(table, items);
    }

    final void setFilter(final Predicate<id247932021> predicate) {
        filtered.setPredicate(predicate);
    }

    final synchronized void add(final id247932021 row) {
        items.add(row);
    }

    final synchronized List<id247932021> snapshot() {
        // Returns a copy, so the caller can iterate it while other threads go on changing the
        // list.
        return new ArrayList<>(items);
    }

    final synchronized void setAll(final List<id247932021> next) {
        items.setAll(next);
    }

    final synchronized void removeAll(final List<id247932021> rows) {
        items.removeAll(rows);
    }

    /**
     * The row keeps its position; the match uses indexOf, so it goes by equals, and when old is
     * absent nothing is added.
     */
    final synchronized void replace(final id247932021 old, final id247932021 fresh) {
        final int idx = items.indexOf(old);
        if (idx != -1) {
            items.set(idx, fresh);
        }
    }

    final synchronized List<String> names() {
        return id346525037.id1986286646(items, id247932021::id1500234459);
    }
}
