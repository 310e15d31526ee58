/*
 * Keeps a table's visible columns in step with a persisted list of column preferences (order,
 * width, visibility and sort type), keyed by canonical column name. The constructor loads the
 * saved list, or rebuilds defaults from the column getters, and indexes it by name. Every change
 * to the list's order must be followed by rebuildPrefsIndex, because lookups and insertion
 * positions rely on that index. Columns are inserted into the visible list in prefs order, and
 * each visible column gets a width listener that saves debounced widths and a sort listener from
 * the subclass. A list listener turns replace changes on the visible columns into moves in the
 * prefs list, and it is detached while the manager itself adds or clears columns.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.prefs.Preferences;
import uk.co.mivotor.utils.prefs.PreferencesFactory;
import uk.co.mivotor.utils.prefs.PrefsColumnData;
import uk.co.mivotor.utils.prefs.PrefsColumnDataIO;
import uk.co.mivotor.utils.utils.ItemPositionChange;
import uk.co.mivotor.utils.utils.ListUtils;
import uk.co.mivotor.utils.utils.SortType;

public abstract class AbstractColumnStateMgr<S> implements ColumnPrefsAccess {

    private static final Logger logger = LogManager.getLogger(AbstractColumnStateMgr.class);
    private final String name;
    private final PrefsColumnDataIO prefsIO;
    /**
     * The order of this list is the saved column order, and an entry's position is its prefs
     * index.
     */
    protected List<PrefsColumnData> mPrefsColumnDataList;
    private final ColumnChangeListener columnChangeListener = new ColumnChangeListener();
    /**
     * Holds one width listener per canonical name, so re-adding a column replaces its listener
     * instead of stacking a second one.
     */
    private final Map<String, ColumnWidthChangeListener> widthListeners = new HashMap<>();
    /**
     * Maps each canonical name to its position in mPrefsColumnDataList. It is stale after any
     * reorder until rebuildPrefsIndex runs, and with duplicate names the last position wins.
     */
    private Map<String, Integer> prefsIndexMap;
    private List<ColumnPrefsGetter> columnPrefsGetters;

    protected AbstractColumnStateMgr(List<ColumnPrefsGetter> colsDataMap, String name) {
        this.columnPrefsGetters = colsDataMap;
        this.name = name;

        final Preferences prefs = PreferencesFactory.getPreferences(getClass(), name);
        prefsIO = new PrefsColumnDataIO(prefs);

        mPrefsColumnDataList = prefsIO.readPrefsColumnDataList();

        // nothing saved yet, so defaults are needed
        boolean needToSetDefaultPrefs = true;

        if (!mPrefsColumnDataList.isEmpty()) {
            // get saved canonical names in prefs files
            List<String> savedCanonicalNames = mPrefsColumnDataList.stream().map(PrefsColumnData::getCanonicalName).toList();
            // get new canonical names from column form
            List<String> newCanonicalNames = columnPrefsGetters.stream().map(ColumnPrefsGetter::getCanonicalName).collect(Collectors.toList());
            // verify if some new columns have been added
            newCanonicalNames.removeAll(savedCanonicalNames);
            // Defaults are needed only if some getter's canonical name has no saved entry; saved
            // names with no getter do not force a reset. For example, saved [a, b] and getters [a,
            // b, c] leave [c], so defaults are rebuilt and the saved widths, visibility and sort
            // types are replaced.
            needToSetDefaultPrefs = !newCanonicalNames.isEmpty();

            if (needToSetDefaultPrefs) {
                logger.info("New default columns have been added that are not stored in prefs file: {}, new cols: \n{}", this.name, newCanonicalNames);
            }
        }

        if (!needToSetDefaultPrefs) {
            rebuildPrefsIndex();
        } else {
            setDefaultPrefs();
        }
    }

    /**
     * Detaches every listener this manager registered, so its columns stop writing to prefs.
     */
    public void dispose() {
        removeColumnSortListeners();
        removeWidthListeners();
        removeVisibleColumnListener();
    }


    /**
     * Rebuilds the list from the getters in their order, all visible and unsorted, with grouping
     * applied by addPrefsColumnData, then saves and reindexes it.
     */
    public void setDefaultPrefs() {
        logger.info("Setting default preferences for columns");

        final List<PrefsColumnData> defaultPrefsColumnDataList;
        defaultPrefsColumnDataList = new ArrayList<>();

        for (ColumnPrefsGetter colData : columnPrefsGetters) {
            logger.debug(() -> colData);
            PrefsColumnData prefsColumnData;

            prefsColumnData = new PrefsColumnData(
                colData.getCanonicalName(),
                colData.getUserFacingBaseName(), // present base names to user, rather than canon names
                colData.getGroupName(),
                colData.getWidth(),
                true,
                SortType.UNSORTED);
            addPrefsColumnData(prefsColumnData, defaultPrefsColumnDataList);
        }

        mPrefsColumnDataList = defaultPrefsColumnDataList;

        saveColumnPrefs();
        rebuildPrefsIndex();
    }

    public void showColumns(List<TableColumnBase<S, ?>> tableColumns) {
        for (TableColumnBase<S, ?> tableCol : tableColumns) {
            final int prefsIndx;
            // Each column must already have a prefs entry; an unknown name gives index -1, and
            // get(-1) throws.
            prefsIndx = getPrefsIndex(getTableColumnData(tableCol).getCanonicalName());
            final PrefsColumnData prefsColData;
            prefsColData = mPrefsColumnDataList.get(prefsIndx);

            prefsColData.setColVisible(true);
        }

        // insertColumn sets each entry's visibility again from its base column, so the flag set
        // above can be overwritten.
        showDynamicColumns(tableColumns);
    }

    public void hideColumns(List<TableColumnBase<S, ?>> tableColumns) {
        for (TableColumnBase<S, ?> tableCol : tableColumns) {
            int prefsIndx;
            prefsIndx = getPrefsIndex(getTableColumnData(tableCol).getCanonicalName());
            PrefsColumnData prefsColData;
            prefsColData = mPrefsColumnDataList.get(prefsIndx);

            prefsColData.setColVisible(false);

            removeTableColumn(tableCol);
        }

        saveColumnPrefs();
    }

    public <V extends TableColumnBase<S, ?>> void showDynamicColumns(List<V> tableColumns) {
        // The list listener is detached so these insertions are not processed as reorders; it is
        // reattached after saving.
        removeVisibleColumnListener();

        for (TableColumnBase<S, ?> tableCol : tableColumns) {
            final ObservableList<TableColumnBase<S, ?>> visibleTableColumns;
            visibleTableColumns = getVisibleTableColumns();
            insertColumn(tableCol, visibleTableColumns);
        }

        saveColumnPrefs();
        addVisibleColumnListener();
    }

    /**
     * Clears the table columns and inserts the given columns again in the saved prefs order.
     *
     * @param tableColumns columns to rebuild from columns form
     */
    public <V extends TableColumnBase<S, ?>> void rebuildColumns(List<V> tableColumns) {

        // All listeners are removed first, so clearing and refilling the table neither triggers
        // reorder handling nor leaves width listeners on dropped columns.
        removeVisibleColumnListener();
        removeWidthListeners();
        removeColumnSortListeners();
        clearTableColumns();

        // Columns are ordered in a separate list and added with one addAll. insertColumn still
        // registers width and sort listeners for each visible column.
        LinkedList<TableColumnBase<S, ?>> columnsToSet = new LinkedList<>();
        for (TableColumnBase<S, ?> tableCol : tableColumns) {
            final List<TableColumnBase<S, ?>> newColumns = columnsToSet;
            insertColumn(tableCol, newColumns);
        }
        getVisibleTableColumns().addAll(columnsToSet);

        saveColumnPrefs();
        addVisibleColumnListener();
    }

    @Override
    public List<PrefsColumnData> getColumnPrefs() {
        return mPrefsColumnDataList;
    }

    @Override
    public void saveColumnPrefs() {
        // Every save clears the store and rewrites the whole list.
        prefsIO.clear();
        prefsIO.writePrefsColumnDataList(mPrefsColumnDataList);
    }

    /**
     * Returns the live list of shown columns, which the manager inserts into and observes for
     * reorders.
     */
    protected abstract <V extends TableColumnBase<S, ?>> ObservableList<V> getVisibleTableColumns();

    protected abstract void setSortType(TableColumnBase<S, ?> tableCol, SortType sortType);

    protected abstract void removeColumnSortListeners();

    protected abstract void clearTableColumns();

    protected abstract List<TableColumnBase<S, ?>> createColumns();

    protected abstract void enableColumnSortListener(TableColumnBase<S, ?> column);

    protected abstract void removeTableColumn(TableColumnBase<S, ?> tableColumn);

    protected final int getPrefsIndex(String canonicalColName) {
        // Returns -1 for names with no prefs entry.
        return prefsIndexMap.getOrDefault(canonicalColName, -1);
    }

    protected final ColumnPrefsGetter getTableColumnData(TableColumnBase<S, ?> tableCol) {
        Object userData = tableCol.getUserData();

        final ColumnPrefsGetter columnData;
        // Each table column's user data must be its ColumnPrefsGetter, otherwise this cast throws
        // ClassCastException.
        columnData = (ColumnPrefsGetter) userData;

        return columnData;
    }

    /**
     * Inserts a column to the desired location in the list
     *
     * @param column              The column to be inserted
     * @param visibleTableColumns The list containing the table columns ...
     */
    private void insertColumn(TableColumnBase<S, ?> column, List<TableColumnBase<S, ?>> visibleTableColumns) {
        final ColumnPrefsGetter columnData;
        columnData = getTableColumnData(column);

        logger.debug(() -> "***SHOWING COLUMN***");
        logger.debug(() -> "Column Name: " + columnData.getCanonicalName());
        logger.debug(() -> "Column Prefs Index: " + getPrefsIndex(columnData.getCanonicalName()));

        PrefsColumnData prefsColData;
        final int prefsIndx;
        prefsIndx = getPrefsIndex(columnData.getCanonicalName());
        // A known column takes its visibility from its base column, so columns that share a
        // user-facing base name all follow the same entry.
        if (prefsIndx >= 0) {
            prefsColData = mPrefsColumnDataList.get(prefsIndx);

            final boolean isBaseVisible;
            isBaseVisible = isBaseVisible(columnData.getUserFacingBaseName());

            logger.debug(() -> "isBaseVisible = " + isBaseVisible);
            prefsColData.setColVisible(isBaseVisible);

        } else {
            // copy column data from table column to new prefs column data
            boolean isVisible = !columnData.isDynamic()
                                || // if not dynamic, it should be visible
                                isBaseVisible(columnData.getUserFacingBaseName());
            logger.debug("Creating new prefs column data");
            prefsColData = new PrefsColumnData(
                columnData.getCanonicalName(),
                columnData.getUserFacingBaseName(),
                columnData.getGroupName(),
                columnData.getWidth(),
                isVisible,
                SortType.UNSORTED);
            addPrefsColumnData(prefsColData, mPrefsColumnDataList);
        }

        // Hidden columns are not inserted and get no width, sort type or listeners.
        if (prefsColData.isVisible()) {
            double defaultWidth;
            defaultWidth = prefsColData.getWidth();
            column.setPrefWidth(defaultWidth);

            SortType sortType;
            sortType = prefsColData.getSortType();
            setSortType(column, sortType);

            final int insertIndex;
            insertIndex = findInsertIndex(column, visibleTableColumns);
            logger.debug(() -> "insertIndex = " + insertIndex);
            // The index is negative when a column with the same prefs index is already in the
            // list; the column is then not added again, but listeners are still attached.
            if (insertIndex >= 0) {
                visibleTableColumns.add(insertIndex, column);
            }
            addWidthListener(column);
            enableColumnSortListener(column);
        }
    }

    private void addPrefsColumnData(PrefsColumnData prefsColData, List<PrefsColumnData> columnList) {
        // insert right after the last column of the same group, or at the end if there is none
        int idxOfPossibleNewColumn = columnList.size();
        final List<String> existingGroups = columnList.stream().map(PrefsColumnData::getGroupName).toList();
        // search backwards from the last column for one in the same group
        for (int i = existingGroups.size() - 1; i >= 0; i--) {
            String group = existingGroups.get(i);
            if (group.equals(prefsColData.getGroupName())) {
                idxOfPossibleNewColumn = i + 1;
                break;
            }
        }

        if (idxOfPossibleNewColumn < columnList.size()) {
            columnList.add(idxOfPossibleNewColumn, prefsColData);
        } else {
            columnList.add(prefsColData);
        }
        // Positions after the insert point shift, so the index is rebuilt here.
        rebuildPrefsIndex();
    }

    /**
     * Among entries with this base name, the one with the smallest canonical name decides; if
     * there is none, the column counts as visible.
     */
    private boolean isBaseVisible(String baseName) {
        Optional<PrefsColumnData> baseColData;
        baseColData = mPrefsColumnDataList.stream()
                .filter(pcData -> pcData.getBaseName().equals(baseName))
                .min(Comparator.comparing(PrefsColumnData::getCanonicalName));

        return baseColData.map(PrefsColumnData::isVisible)
                .orElseGet(() -> {
                    logger.debug(() -> "Could not find base column of name " + baseName + ", column will be visible");
                    return true;
                });
    }

    private void removeWidthListeners() {
        widthListeners.values().forEach(ColumnWidthChangeListener::unsubscribe);
        widthListeners.clear();
    }

    private void addWidthListener(TableColumnBase<S, ?> column) {
        // Dropping any old listener for this name first keeps one subscription per column.
        removeWidthListener(column);
        final ColumnWidthChangeListener widthChangeListener;
        widthChangeListener = new ColumnWidthChangeListener(column);
        widthChangeListener.subscribe();
        String key = getTableColumnData(column).getCanonicalName();
        widthListeners.put(key, widthChangeListener);
    }

    private void removeWidthListener(TableColumnBase<S, ?> column) {
        String key;
        key = getTableColumnData(column).getCanonicalName();
        final ColumnWidthChangeListener listener;
        listener = widthListeners.get(key);
        if (listener != null) {
            listener.unsubscribe();
            widthListeners.remove(key);
        }
    }

    private int findInsertIndex(TableColumnBase<S, ?> column, List<TableColumnBase<S, ?>> columns) {
        int rc;
        // Binary search by prefs index needs the list sorted by prefs index. A miss returns
        // -(insertion point) - 1, so negating rc + 1 gives the insertion point: with visible prefs
        // indices [0, 2, 5] and a column at 3, rc is -3 and the result is 2.
        rc = Collections.binarySearch(columns, column, Comparator.comparingInt(c -> getPrefsIndex(getTableColumnData(c).getCanonicalName())));
        return -(rc + 1);
    }

    private void addVisibleColumnListener() {
        // Removing first keeps the listener from being registered twice.
        getVisibleTableColumns().removeListener(columnChangeListener);
        getVisibleTableColumns().addListener(columnChangeListener);
    }

    private void removeVisibleColumnListener() {
        getVisibleTableColumns().removeListener(columnChangeListener);
    }

    /**
     * Must run after every insert, removal or move in mPrefsColumnDataList, since getPrefsIndex
     * and findInsertIndex read this map.
     */
    private void rebuildPrefsIndex() {
        prefsIndexMap = new HashMap<>();
        for (int i = 0; i < mPrefsColumnDataList.size(); i++) {
            final String key = mPrefsColumnDataList.get(i).getCanonicalName();
            prefsIndexMap.put(key, i);
        }
    }

    /**
     * Debounces the width changes of one column, so a drag-resize is saved once it pauses.
     */
    public class ColumnWidthChangeListener implements ChangeListener<Number> {

        private final TableColumnBase<S, ?> column;
        private final Timeline timeline;
        private AbstractColumnStateMgr owner;

        public ColumnWidthChangeListener(TableColumnBase<S, ?> column) {
            this.owner = AbstractColumnStateMgr.this;
            this.timeline = new Timeline();
            this.column = column;
        }

        public void subscribe() {
            column.widthProperty().addListener(this);

        }

        public void unsubscribe() {
            column.widthProperty().removeListener(this);
        }

        @Override
        public void changed(ObservableValue<? extends Number> ov, Number oldVal, final Number newVal) {
            // A running timer is stopped and its frame dropped, which restarts the 150 ms wait on
            // every width change.
            if (timeline.getStatus() == Animation.Status.RUNNING) {
                timeline.stop();
                timeline.getKeyFrames().clear();
            }
            // persist the width only once resizing has paused for 150 ms
            timeline.getKeyFrames().add(new KeyFrame(
                Duration.millis(150),
                event -> {
                    // The width is truncated to an int, so 120.7 is saved as 120.
                    final int persistedVal = newVal.intValue();
                    final PrefsColumnData prefsColumnData;
                    final int prefsIndx = owner.getPrefsIndex(owner.getTableColumnData(column).getCanonicalName());
                    prefsColumnData = (PrefsColumnData) owner.mPrefsColumnDataList.get(prefsIndx);
                    prefsColumnData.setWidth(persistedVal);
                    owner.saveColumnPrefs();
                }));

            timeline.play();
        }
    }

    /**
     * Turns a replace change on the visible column list into a move within the prefs list.
     */
    public class ColumnChangeListener implements ListChangeListener<TableColumnBase<S, ?>> {
        private AbstractColumnStateMgr owner;

        public ColumnChangeListener() {
            this.owner = AbstractColumnStateMgr.this;
        }

        @Override
        public void onChanged(Change<? extends TableColumnBase<S, ?>> c) {
            logger.info("Columns about to be re-ordered for {}", owner.name);
            // Only the first sub-change is examined.
            c.next();

            // Other change kinds, such as plain adds or removals, are ignored.
            if (c.wasReplaced()) {
                List<String> removedCanonicalNames = getCanonicalNames(c.getRemoved());
                List<String> canonicalUpdatedVisibleNames = getCanonicalNames(c.getList());

                final ItemPositionChange itemInList;
                // A non-null result names the moved column and a destination column, and both
                // names are mapped to prefs indices below.
                itemInList = ListUtils.getItemPositionChangeInList(removedCanonicalNames, canonicalUpdatedVisibleNames);

                if (itemInList != null) {
                    final int prefsIndx;
                    final int idxInList;

                    prefsIndx = owner.getPrefsIndex((String) itemInList.getMovedItem());
                    // Both indices are read before the removal, so the destination index refers to
                    // the old list. For prefs [a, b, c, d] with a moved to c, prefsIndx is 0 and
                    // idxInList is 2; removing a gives [b, c, d], and inserting at 2 gives [b, c,
                    // a, d].
                    idxInList = owner.getPrefsIndex((String) itemInList.getDestination());

                    logger.info(() -> "Column " + itemInList.toString());

                    // update data stores
                    final PrefsColumnData prefsColData;
                    prefsColData = (PrefsColumnData) owner.mPrefsColumnDataList.remove(prefsIndx);

                    owner.mPrefsColumnDataList.add(idxInList, prefsColData);

                    // The index is rebuilt before saving, since every entry between the two
                    // positions has shifted.
                    owner.rebuildPrefsIndex();
                    owner.saveColumnPrefs();
                }
            }
        }

        private List<String> getCanonicalNames(List<? extends TableColumnBase<S, ?>> columns) {
            Function<TableColumnBase<S, ?>, String> converter = (TableColumnBase<S, ?> tableColumn) -> {
                Object userData = owner.getTableColumnData(tableColumn).getCanonicalName();

                return (String) userData;
            };

            return columns
                    .stream()
                    .map(converter)
                    .toList();
        }
    }
}
