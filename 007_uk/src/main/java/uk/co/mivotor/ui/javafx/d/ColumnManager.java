/*
 * Keeps a table's column layout in step with stored column preferences: visibility, width, sort
 * type and order. The preference list prefColumns is loaded through a ColumnConfig named after the
 * manager, and columnIndexes maps each canonical name to its position so that prefIndexOf is a map
 * lookup; every change to prefColumns must be followed by reindexColumns. Subclasses supply the
 * live column list and the add, remove and clear hooks, while ColumnOrderListener and one
 * ColumnWidthListener per shown column write user reorders and resizes back into prefColumns and
 * save them. The order listener is detached while the manager itself edits the columns.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.K.ColumnData;
import uk.co.mivotor.utils.K.ColumnConfig;
import uk.co.mivotor.utils.W.f.a.ThemeSpec;
import uk.co.mivotor.utils.W.h.TextMeasure;
import uk.co.mivotor.utils.utils.SortType;

public abstract class ColumnManager<S> {
    final static Logger logger = LogManager.getLogger(ColumnManager.class);
    /**
     * Ordered list of saved column preferences whose order is the display order;
     * ColumnOrderListener and ColumnWidthListener edit it directly.
     */
    protected List<ColumnData> prefColumns;
    private List<ThemeSpec> defaultColumns;
    final String name;

    private final ColumnOrderListener orderListener = new ColumnOrderListener(this);
    private final Map<String, ColumnWidthListener> widthListeners = new HashMap<>();

    private final ColumnConfig prefs;
    /**
     * Maps each canonical name to its index in prefColumns and is stale after any edit to
     * prefColumns until reindexColumns runs; with duplicate names the last index wins.
     */
    private Map<String, Integer> columnIndexes;

    protected ColumnManager(List<ThemeSpec> defaultColumns, String name) {
        this.defaultColumns = defaultColumns;
        this.name = name;
        this.prefs = new ColumnConfig(this.name);
        this.prefColumns = this.prefs.load();
        // Saved prefs are discarded and rebuilt from the defaults when nothing was stored or when
        // any default column id is missing from them, so stored widths, order and visibility are
        // lost in that case.
        if (this.prefColumns.isEmpty() || hasNewDefaultColumns(defaultColumns)) {
            resetPrefs();
        } else {
            reindexColumns();
        }
    }

    public final void dispose() {
        // The listeners are detached so that the columns no longer call back into this manager.
        this.clearListeners();
        this.detachWidthListeners();
        this.detachOrderListener();
    }

    private void resetPrefs() {
        this.prefColumns = buildDefaultPrefs();
        this.savePrefs();
        this.reindexColumns();
    }

    public final void showColumns(List<TableColumnBase<S, ?>> columns) {
        for (TableColumnBase<S, ?> col : columns) {
            // Each column must already have a prefs entry: an unknown id gives index -1, and
            // get(-1) throws.
            final int colIndex = this.prefIndexOf(columnDefinition(col).getId());
            this.prefColumns.get(colIndex).setVisible(true);
        }
        reinsertColumns(columns);
    }

    public final void hideColumns(List<TableColumnBase<S, ?>> columns) {
        for (TableColumnBase<S, ?> col : columns) {
            final int colIndex = this.prefIndexOf(columnDefinition(col).getId());
            this.prefColumns.get(colIndex).setVisible(false);
            // Columns are removed one at a time, and a single save follows the loop.
            this.removeColumn(col);
        }
        this.savePrefs();
    }

    private <V extends TableColumnBase<S, ?>> void reinsertColumns(List<V> columns) {
        // With the order listener off, the inserts made here do not reach ColumnOrderListener.
        this.detachOrderListener();
        for (TableColumnBase<S, ?> col : columns) {
            insertColumn(col, this.columns());
        }
        this.savePrefs();
        this.attachOrderListener();
    }

    public final <V extends TableColumnBase<S, ?>> void replaceColumns(List<V> columns) {
        this.detachOrderListener();
        this.detachWidthListeners();
        this.clearListeners();
        // Everything tied to the old columns is detached before they are cleared, so no listener
        // stays on a column that is no longer shown.
        this.clearColumns();

        // Columns are first sorted into this separate list by prefs index and then added to the
        // table with one addAll.
        final List<TableColumnBase<S, ?>> orderedColumns = new LinkedList<>();
        for (TableColumnBase<S, ?> col : columns) {
            insertColumn(col, orderedColumns);
        }

        this.columns().addAll(orderedColumns);
        this.savePrefs();
        this.attachOrderListener();
    }

    public final List<ColumnData> prefColumns() {
        return this.prefColumns;
    }

    public final void savePrefs() {
        // The stored config is reset and then written with the whole current list.
        this.prefs.reset();
        this.prefs.save(this.prefColumns);
    }

    protected abstract <V extends TableColumnBase<S, ?>> ObservableList<V> columns();

    protected abstract void applySortType(TableColumnBase<S, ?> column, SortType sortType);

    protected abstract void clearColumns();

    protected abstract void removeColumn(TableColumnBase<S, ?> column);

    protected abstract void addColumn(TableColumnBase<S, ?> column);

    protected abstract void clearListeners();

    /**
     * @param columnName name of the column to find the index of
     * @return the index of the column in the prefs list or -1 if it is not found
     */
    protected final int prefIndexOf(String columnName) {
        // This reads columnIndexes, so it is correct only after reindexColumns has run for the
        // latest prefColumns.
        return this.columnIndexes.getOrDefault(columnName, -1);
    }

    protected static ThemeSpec columnDefinition(TableColumnBase<?, ?> col) {
        // Each column's user data must hold its ThemeSpec; any other value fails this cast.
        return (ThemeSpec) col.getUserData();
    }

    private void insertColumn(TableColumnBase<S, ?> col, List<TableColumnBase<S, ?>> columnList) {
        final ThemeSpec columnDef = columnDefinition(col);
        logger.debug(() -> "***SHOWING COLUMN***");
        logger.debug(() -> "Column Name: " + columnDef.getId());
        logger.debug(() -> "Column Prefs Index: " + this.prefIndexOf(columnDef.getId()));
        ColumnData prefColumn;
        final int colIndex = this.prefIndexOf(columnDef.getId());
        // A known column takes its visibility from isDefaultVisible, looked up by the column
        // title. An unknown column gets a new visible, unsorted prefs entry placed by insertPref.
        if (colIndex >= 0) {
            prefColumn = this.prefColumns.get(colIndex);

            final boolean isVisible = this.isDefaultVisible(columnDef.getTitle());
            logger.debug(() -> "isBaseVisible = " + isVisible);
            prefColumn.setVisible(isVisible);
        } else {
            logger.debug("Creating new prefs column data");
            prefColumn = new ColumnData(columnDef.getId(), columnDef.getTitle(),
                                                columnDef.getTooltip(), columnDef.getScale(),
                                                true, SortType.UNSORTED);
            insertPref(prefColumn, this.prefColumns);
        }

        if (prefColumn.isVisible()) {
            // A stored width of -1 means no width was saved, and the width is then measured from
            // the header text.
            col.setPrefWidth(widthOrDefault(col.getText(), prefColumn.getWidth()));
            applySortType(col, prefColumn.getSortType());

            // columnList must already be sorted by prefs index for the binary search to find the
            // right place.
            final int insertIndex = insertionIndex(col, columnList);
            logger.debug(() -> "insertIndex = " + insertIndex);
            // A negative index means binarySearch found a column with the same prefs index already
            // in the list, so the column is not added a second time.
            if (insertIndex >= 0) {
                columnList.add(insertIndex, col);
            }

            // Only visible columns reach this point, so hidden columns get neither a width
            // listener nor the addColumn hook.
            attachWidthListener(col);
            addColumn(col);
        }
    }

    private List<ColumnData> buildDefaultPrefs() {
        final List<ColumnData> defaultPrefs = new ArrayList<>();
        // Every default column starts visible and unsorted, and insertPref keeps columns of one
        // group next to each other.
        for (ThemeSpec col : this.defaultColumns) {
            logger.debug(() -> col);
            final ColumnData prefColumn = new ColumnData(col.getId(),
                    col.getTitle(),
                    col.getTooltip(),
                    col.getScale(),
                    true,
                                                                    SortType.UNSORTED);
            insertPref(prefColumn, defaultPrefs);
        }
        return defaultPrefs;
    }

    private void insertPref(ColumnData column, List<ColumnData> prefColumns) {
        // Example: with groups [A, A, B], a new A gives insertIndex 2, between the last A and B,
        // while a new C matches nothing and is appended at index 3.
        final List<String> colNames = prefColumns.stream().map(ColumnData::getGroupName).toList();
        int insertIndex = colNames.size();

        for (int i = colNames.size() - 1; i >= 0; i--) {
            final String columnName = colNames.get(i);
            if (columnName.equals(column.getGroupName())) {
                insertIndex = i + 1;
                break;
            }
        }

        if (insertIndex < prefColumns.size()) {
            prefColumns.add(insertIndex, column);
        } else {
            prefColumns.add(column);
        }

        // The list is reindexed after each insertion, since later prefIndexOf calls depend on the
        // new positions.
        this.reindexColumns();
    }

    private boolean hasNewDefaultColumns(List<ThemeSpec> defaultColumns) {
        final List<String> prefColumnNames = this.prefColumns.stream().map(ColumnData::getCanonicalName).toList();
        // Collectors.toList is used because removeAll below changes this list, which a list from
        // Stream.toList would not allow.
        final List<String> columnNames = defaultColumns.stream().map(ThemeSpec::getId).collect(
                Collectors.toList());

        // What remains are the default ids that have no matching canonical name in the prefs.
        columnNames.removeAll(prefColumnNames);

        if (!columnNames.isEmpty()) {
            logger.info(
                    "New default columns have been added that are not stored in prefs file: {}, new cols: \n{}",
                    this.name, columnNames);
            return true;
        }

        return false;
    }

    private boolean isDefaultVisible(String columnName) {
        // Among prefs whose base name equals the given name, the entry with the smallest canonical
        // name decides; when there is no match, the column is visible.
        return this.prefColumns.stream()
                .filter(col -> col.getBaseName().equals(columnName))
                .min(Comparator.comparing(ColumnData::getCanonicalName))
                .map(ColumnData::isVisible)
                .orElseGet(() -> {
                    logger.debug(() -> "Could not find base column of name " + columnName + ", column will be visible");
                    return true;
                });
    }

    private void detachWidthListeners() {
        this.widthListeners.values().forEach(ColumnWidthListener::detach);
        this.widthListeners.clear();
    }

    private void attachWidthListener(TableColumnBase<S, ?> col) {
        // Any listener already held for this id is detached first, so a column that is shown twice
        // keeps only one width listener.
        detachWidthListener(col);
        final ColumnWidthListener widthListener = new ColumnWidthListener(this, col);
        widthListener.attach();
        // The map is keyed by ThemeSpec id, the same key detachWidthListener looks up.
        this.widthListeners.put(((ThemeSpec) col.getUserData()).getId(), widthListener);
    }

    private void detachWidthListener(TableColumnBase<S, ?> col) {
        final String colName = ((ThemeSpec) col.getUserData()).getId();
        final ColumnWidthListener widthListener = this.widthListeners.get(colName);
        if (widthListener != null) {
            widthListener.detach();
            this.widthListeners.remove(colName);
        }
    }

    private int insertionIndex(TableColumnBase<S, ?> column, List<TableColumnBase<S, ?>> columnList) {
        // Columns compare by their index in prefColumns, so the table order follows the prefs
        // order.
        final Comparator<TableColumnBase<S, ?>> comparator = Comparator.comparingInt(col -> this.prefIndexOf(
                columnDefinition(col).getId()));

        final int result = Collections.binarySearch(columnList, column, comparator);

        // binarySearch returns -(insertion point) - 1 when the column is not in the list
        return -(result + 1);
    }

    private void attachOrderListener() {
        // Removing before adding keeps the listener registered only once, even if attach is called
        // twice in a row.
        this.columns().removeListener(this.orderListener);
        this.columns().addListener(this.orderListener);
    }

    private void detachOrderListener() {
        this.columns().removeListener(this.orderListener);
    }

    final void reindexColumns() {
        // A fresh map is built each time, so entries for removed columns do not linger.
        this.columnIndexes = new HashMap<>();

        for (int i = 0; i < this.prefColumns.size(); i++) {
            this.columnIndexes.put(this.prefColumns.get(i).getCanonicalName(), i);
        }
    }

    private static double widthOrDefault(String colName, double width) {
        if (width != -1) {
            return width;
        }
        return TextMeasure.measureWidth(colName);
    }

}
