package seo.spider.ui.dashboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.scene.control.SortEvent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.ui.dashboard.model.SortSpec;

/**
 * Sorts the rows of a {@link TableView} itself, by the table's sort order followed by an optional fixed ordering, and
 * keeps that sort order in step with a list of {@link SortSpec}s. Sort orders chosen by the user are reported, sort
 * orders set through this class are not.
 *
 * @param <T> each row of the table
 */
final class TableSorter<T> {

    /**
     * The table whose rows are sorted.
     */
    private final TableView<T> table;
    /**
     * Applied after the table's own sort order, may be null.
     */
    private final Comparator<T> comparator;
    /**
     * Told about sort orders chosen by the user.
     */
    private final Consumer<List<SortSpec>> onSortChanged;

    private List<T> items = List.of();
    /**
     * Null until the first setItems call, so that call always redraws.
     */
    private List<?> sortKey;
    private int limit = Integer.MAX_VALUE;
    /**
     * While true, sort events fired by the table are swallowed and not reported.
     */
    private boolean suppressSort;

    /**
     * @param table the table whose rows should be sorted
     * @param comparator applied after the table's own sort order, may be null
     * @param onSortChanged told about sort orders chosen by the user
     */
    TableSorter(final TableView<T> table, final Comparator<T> comparator, final Consumer<List<SortSpec>> onSortChanged) {
        this.table = table;
        this.comparator = comparator;
        this.onSortChanged = onSortChanged;

        table.setOnSort((event) -> {
            // Consumed so the table doesn't sort its items itself, they are redrawn here instead.
            event.consume();
            // Only user sorts reach this branch; sorts set by this class run with suppressSort
            // set.
            if (!suppressSort) {
                refreshItems();
                onSortChanged.accept(currentSortOrder());
            }
        });
    }

    /**
     * Sets the rows and the number of rows that are shown.
     *
     * @param sortKey compared with the previous call's to decide whether the rows need redrawing
     * @param limit the number of rows to show, may be more than there are
     */
    final void setItems(final List<T> items, final List<?> sortKey, final int limit) {
        // Equal keys and limit mean the rows shown are already current; a re-sort goes through
        // setSortOrder instead.
        if (sortKey.equals(this.sortKey) && (limit == this.limit)) {
            // Nothing changed, no redraw needed.
            return;
        }

        // The rows are copied so later changes to the caller's list do not reach the table.
        this.items = List.copyOf(items);
        this.sortKey = sortKey;
        this.limit = limit;
        refreshItems();
    }

    /**
     * Runs the task without reporting sorts it causes, then applies the given sort order.
     */
    final void runSilently(final Runnable task, final List<SortSpec> sort) {
        this.suppressSort = true;
        try {
            task.run();
        } finally {
            // Reset in finally so an exception in the task cannot leave every later sort
            // unreported.
            suppressSort = false;
        }

        // Applied after the flag is cleared, and setSortOrder suppresses its own events.
        setSortOrder(sort);
    }

    /**
     * Makes the given sort order the table's without reporting it, and redraws the rows.
     *
     * @param requests the sort order by column id, highest priority first
     */
    final void setSortOrder(final List<SortSpec> requests) {
        // Changing the sort order fires a sort event, so it is only touched when different.
        if (!requests.equals(currentSortOrder())) {
            suppressSort = true;
            try {
                table.getSortOrder().setAll(resolveColumns(requests));
            } finally {
                suppressSort = false;
            }
        }

        // The rows are redrawn even when the order is unchanged, since the table's comparator may
        // have changed.
        refreshItems();
    }

    /**
     * The sortable columns named by the requests, each set to the requested direction. Requests for missing columns
     * and repeated columns are skipped.
     *
     * @param requests the sort order by column id, highest priority first
     */
    private List<TableColumn<T, ?>> resolveColumns(final List<SortSpec> requests) {
        final List<TableColumn<T, ?>> sortedColumns = new ArrayList<>();
        for (final SortSpec request : requests) {
            table.getColumns().stream()
                  .filter((column) -> column.isSortable() && (request.column().equals(column.getId()))
                        && !sortedColumns.contains(column))
                  .findFirst().ifPresent((column) -> {
                      column.setSortType(request.descending() ? TableColumn.SortType.DESCENDING
                            : TableColumn.SortType.ASCENDING);
                      sortedColumns.add(column);
                  });
        }

        return sortedColumns;
    }

    /**
     * The table's current sort order by column id.
     */
    private List<SortSpec> currentSortOrder() {
        return table.getSortOrder().stream().map((column) -> new SortSpec(column.getId(), column.getSortType()
              == TableColumn.SortType.DESCENDING)).toList();
    }

    /**
     * Puts the rows into the table, sorted and limited.
     */
    private void refreshItems() {
        final Comparator<T> ordering = effectiveComparator();
        final Stream<T> rows;
        rows = (ordering == null) ? items.stream() : items.stream().sorted(ordering);
        // The limit is applied after sorting, so the top rows of the sorted list are the ones
        // shown.
        table.getItems().setAll(rows.limit(limit).toList());
        table.refresh();
    }

    /**
     * The table's sort order followed by the fixed ordering, or whichever of them exists.
     */
    private Comparator<T> effectiveComparator() {
        final Comparator<T> override = table.getComparator();
        // The table's order comes first and the fixed one only breaks ties; null when neither
        // exists, leaving rows in their given order.
        return (override == null) ? comparator : ((comparator == null) ? override : override.thenComparing(comparator));
    }
}
