/*
 * Keeps a JavaFX table's columns in step with stored per-table preferences. The preferences are a
 * list of PrefsColumnData entries whose order is the column order, plus a map from canonical name
 * to list position that must be rebuilt after every insert or move. Subclasses supply the concrete
 * column list, sort handling and column creation. This class decides which columns show, where
 * they go, and their width and sort type. User reorders arrive through a list listener and width
 * drags through debounced per-column listeners, and both write the whole list back.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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
    private static final Logger LOG
            = LogManager.getLogger(AbstractColumnStateMgr.class);

    /**
     * Column descriptions that define the default prefs; the constructor resets to defaults if any
     * of their canonical names is missing from storage.
     */
    private final List<ColumnPrefsGetter> columnGetters;
    private final PrefsColumnDataIO        prefsIO;
    private final String                   tableName;
    private final ColumnChangeListener     columnListener     = new ColumnChangeListener();
    /**
     * Keyed by canonical name, so at most one width listener is kept per column.
     */
    private final Map<String, ColumnWidthChangeListener> widthListeners    = new HashMap<>();

    /**
     * The order of this list is the column order; positions here are what prefsIndexMap records
     * and what findInsertIndex compares.
     */
    protected List<PrefsColumnData> mPrefsColumnDataList;
    /**
     * Canonical name to position in mPrefsColumnDataList; it is stale after any insert or move
     * until rebuildPrefsIndex runs.
     */
    private Map<String, Integer> prefsIndexMap;

    public AbstractColumnStateMgr(List<ColumnPrefsGetter> columnGetters,
                                  String tableName) {
        this.columnGetters = columnGetters;
        this.tableName = tableName;

        // Preferences are scoped by the concrete subclass and the table name, so two tables of one
        // class keep separate stores.
        Preferences preferences = PreferencesFactory.getPreferences(getClass(),
                tableName);

        prefsIO =  new PrefsColumnDataIO(preferences);

        mPrefsColumnDataList = prefsIO.readPrefsColumnDataList();
        applySearchDefaults(mPrefsColumnDataList);

        // if there are no existing prefs for this table (will be true the first
        // time a table is displayed) or new columns have been created,
        // initialise the default columns settings
        boolean resetToDefaultPrefs = false;

        if (!mPrefsColumnDataList.isEmpty()) {
            List<String> existingColumnNames = mPrefsColumnDataList.stream()
                    .map(PrefsColumnData::getCanonicalName)
                    .collect(Collectors.toList());

            // Collects canonical names the getters declare but the stored list lacks; stored
            // entries with no matching getter do not trigger a reset and are kept.
            List<String> missingColNames = columnGetters.stream()
                    .map(ColumnPrefsGetter::getCanonicalName)
                    .collect(Collectors.toList());
            missingColNames.removeAll(existingColumnNames);

            if (!missingColNames.isEmpty()) {
                resetToDefaultPrefs = true;

                LOG.info(() -> "New default columns have been added that are "
                               + "not stored in prefs file: " + tableName +
                               ", new cols: " + System.lineSeparator() +
                               missingColNames);
            }
        } else {
            resetToDefaultPrefs = true;
        }

        // A reset replaces the whole stored list, so saved widths, order and visibility are
        // dropped when even one column is missing; otherwise only the name index is built.
        if (resetToDefaultPrefs) {
            resetDefaultPrefs();
        } else {
            rebuildPrefsIndex();
        }
    }

    /**
     * Each column must already have a prefs entry, since an unknown name gives index -1 and get
     * then throws. Entries are flagged visible first because addColumn reads visibility back
     * through isBaseVisible and inserts only columns whose entry ends up visible.
     */
    public void showColumns(List<TableColumnBase<S, ?>> columns) {
        for (TableColumnBase<S, ?> column : columns) {
            ColumnPrefsGetter pcd = getTableColumnData(column);
            int pi = getPrefsIndex(pcd.getCanonicalName());
            mPrefsColumnDataList.get(pi).setColVisible(true);
        }

        showDynamicColumns(columns);
    }


    /**
     * Entries are flagged hidden and columns removed one at a time through the subclass, then the
     * list is saved once; the same -1 precondition applies.
     */
    public void hideColumns(List<TableColumnBase<S, ?>> columns) {
        for (TableColumnBase<S, ?> column : columns) {
            ColumnPrefsGetter pcd = getTableColumnData(column);
            int pi = getPrefsIndex(pcd.getCanonicalName());
            mPrefsColumnDataList.get(pi).setColVisible(false);
            removeTableColumn(column);
        }

        saveColumnPrefs();
    }


    public <V extends TableColumnBase<S, ?>> void showDynamicColumns(List<V> columns) {
        // Detached so the insertions below are not handled as user reorders.
        detachColumnListener();

        for (TableColumnBase<S, ?> column : columns) {
            // Inserts into the live visible list each time, so later columns find their place
            // among those already added.
            addColumn(column, getVisibleTableColumns());
        }

        saveColumnPrefs();
        reattachColumnListener();
    }

    /**
     * Stored settings are discarded before the subclass creates the columns, so every column
     * returns with default width, visibility and order.
     */
    public void resetColumns() {
        LOG.info(() -> "User reset columns in table " + tableName);
        resetDefaultPrefs();
        rebuildColumns(createColumns());
    }

    public <V extends TableColumnBase<S, ?>> void rebuildColumns(List<V> columns) {
        detachColumnListener();

        // Every width listener is dropped before the columns are cleared; addColumn subscribes new
        // ones only for columns that end up visible.
        widthListeners.values().forEach(ColumnWidthChangeListener::unsubscribe);
        widthListeners.clear();

        removeColumnSortListeners();
        clearTableColumns();

        // Columns are collected off-table in prefs order and added with one addAll, so the visible
        // list sees a single change.
        List<TableColumnBase<S, ?>> toAdd = new LinkedList<>();
        for (TableColumnBase<S, ?> column : columns) {
            addColumn(column, toAdd);
        }

        getVisibleTableColumns().addAll(toAdd);

        saveColumnPrefs();
        reattachColumnListener();
    }

    @Override
    public List<PrefsColumnData> getColumnPrefs() {
        // Returns the live list; changes made through it are written on the next save.
        return mPrefsColumnDataList;
    }

    @Override
    public void saveColumnPrefs() {
        // If no entry has search enabled, the getters' default search columns are switched on
        // again before writing.
        applySearchDefaults(mPrefsColumnDataList);
        prefsIO.clear();
        prefsIO.writePrefsColumnDataList(mPrefsColumnDataList);
    }

    protected abstract <V extends TableColumnBase<S, ?>> ObservableList<V> getVisibleTableColumns();

    protected abstract void setSortType(TableColumnBase<S, ?> column,
                                        SortType sortType);

    protected abstract void clearTableColumns();

    protected abstract List<TableColumnBase<S, ?>> createColumns();

    protected abstract void removeTableColumn(TableColumnBase<S, ?> column);

    protected abstract void enableColumnSortListener(TableColumnBase<S, ?> column);

    protected abstract void removeColumnSortListeners();

    /**
     * Returns -1 for a name with no entry; callers that pass the result straight to get need the
     * entry to exist.
     */
    protected final int getPrefsIndex(String canonicalName) {
        return prefsIndexMap.getOrDefault(canonicalName, -1);
    }

    /**
     * Every column handled here must carry its ColumnPrefsGetter as user data, or the cast fails.
     */
    protected final ColumnPrefsGetter getTableColumnData(TableColumnBase<S, ?> column) {
        return (ColumnPrefsGetter) column.getUserData();
    }

    /**
     * For a known column, visibility is re-derived from its base entry. For a new column, a
     * non-dynamic one is visible and a dynamic one follows its base; its entry starts unsorted
     * with search off, after the last entry of its group. Only visible columns get width and sort
     * applied, are inserted and get listeners.
     */
    private void addColumn(TableColumnBase<S, ?> column, List<TableColumnBase<S, ?>> tableColumns) {
        ColumnPrefsGetter pcd = getTableColumnData(column);
        LOG.debug(() -> "***SHOWING COLUMN***");
        LOG.debug(() -> "Column Name: " + pcd.getCanonicalName());
        LOG.debug(() -> "Column Prefs Index: " + getPrefsIndex(pcd.getCanonicalName()));

        final int matchedPrefsIndex = getPrefsIndex(pcd.getCanonicalName());

        PrefsColumnData matchedPrefsColumnData;

        if (matchedPrefsIndex >= 0) {
            matchedPrefsColumnData = mPrefsColumnDataList.get(matchedPrefsIndex);
            boolean baseVisible = isBaseVisible(pcd.getBaseName());
            LOG.debug(() -> "isBaseVisible = " + baseVisible);
            matchedPrefsColumnData.setColVisible(baseVisible);
        } else {
            boolean visible = !pcd.isDynamic()
                              || isBaseVisible(pcd.getBaseName());

            LOG.debug("Creating new prefs column data");

            matchedPrefsColumnData = new PrefsColumnData(
                    pcd.getCanonicalName(),
                    pcd.getBaseName(),
                    pcd.getGroupName(),
                    pcd.getWidth(),
                    visible,
                    SortType.UNSORTED,
                    false);
            insertPrefsData(matchedPrefsColumnData, mPrefsColumnDataList);
        }

        LOG.debug("matchedPrefsColumnData = " + matchedPrefsColumnData);

        if (matchedPrefsColumnData.isVisible()) {
            column.setPrefWidth(matchedPrefsColumnData.getWidth());
            setSortType(column, matchedPrefsColumnData.getSortType());

            int insertIndex = findInsertIndex(column, tableColumns);
            LOG.debug(() -> "insertIndex = " + insertIndex);

            // A negative index means the column is already in the list, so it is not added twice;
            // listeners are still attached.
            if (insertIndex >= 0) {
                tableColumns.add(insertIndex, column);
            }

            subscribeWidthListener(column);
            enableColumnSortListener(column);
        }
    }

    /**
     * Creates the default prefs data from the column getters.
     */
    private List<PrefsColumnData> createDefaultPrefs() {
        // Each default entry starts visible and unsorted, with search from the getter; grouping
        // keeps getter order within a group, e.g. getters in groups A, B, A give A, A, B.
        List<PrefsColumnData> newData = new ArrayList<>();

        for (ColumnPrefsGetter getter : columnGetters) {
            LOG.debug(() -> getter);
            PrefsColumnData defaultPrefsColumnData = new PrefsColumnData(
                    getter.getCanonicalName(),
                    getter.getBaseName(),
                    getter.getGroupName(),
                    getter.getWidth(),
                    true,
                    SortType.UNSORTED,
                    getter.isDefaultSearchEnabled());
            insertPrefsData(defaultPrefsColumnData, newData);
        }

        return newData;
    }

    /**
     * Inserts defaultPrefsColumnData after the last existing entry of the same
     * group, or appends it to the list if there is no such entry.
     */
    private void insertPrefsData(PrefsColumnData defaultPrefsColumnData, List<PrefsColumnData> prefsData) {
        List<String> columnGroupNames = prefsData
                .stream()
                .map(PrefsColumnData::getGroupName)
                .collect(Collectors.toList());

        int insertIndex = columnGroupNames.size();

        // Scans backwards for the last entry of the same group: groups [A, A, B, C] and a new B
        // entry give insertIndex 3, placing it before C; an unseen group leaves the size and
        // appends.
        for (int i = columnGroupNames.size() - 1; i >= 0; i--) {
            String groupName = columnGroupNames.get(i);

            if (groupName.equals(defaultPrefsColumnData.getGroupName())) {
                insertIndex = i + 1;
                break;
            }
        }
        if (insertIndex < prefsData.size()) {
            prefsData.add(insertIndex, defaultPrefsColumnData);
        } else {
            prefsData.add(defaultPrefsColumnData);
        }
        // Rebuilds from mPrefsColumnDataList, not prefsData, so when a separate list is being
        // filled, as in createDefaultPrefs, the caller must rebuild after assigning it.
        rebuildPrefsIndex();
    }

    /**
     * Acts only when no entry has search enabled, so user choices survive; then the first entry
     * matching each default-search getter by canonical name is switched on.
     */
    private void applySearchDefaults(List<PrefsColumnData> prefsList) {
        boolean isPrefsSearchEnabled = prefsList.stream()
                .anyMatch(PrefsColumnData::isSearchEnabled);

        // return if there are already search enabled columns
        if (isPrefsSearchEnabled) {
            return;
        }

        List<ColumnPrefsGetter> defaultGetters = columnGetters.stream()
                .filter(ColumnPrefsGetter::isDefaultSearchEnabled)
                .collect(Collectors.toList());

        for (ColumnPrefsGetter defaultGetter : defaultGetters) {
            for (PrefsColumnData prefsItem : prefsList) {
                if (defaultGetter.getCanonicalName().equals(prefsItem.getCanonicalName())) {
                    prefsItem.setSearchEnabled(true);
                    break;
                }
            }
        }
    }

    /**
     * Among entries sharing the base name, the one with the smallest canonical name decides, e.g.
     * entries A1 and A2 follow A1; with no such entry the column counts as visible.
     */
    private boolean isBaseVisible(String baseName) {
        return mPrefsColumnDataList.stream()
                .filter(pcd -> pcd.getBaseName().equals(baseName))
                .min(Comparator.comparing(PrefsColumnData::getCanonicalName))
                .map(PrefsColumnData::isVisible)
                .orElseGet(() -> {
                    LOG.debug(() -> "Could not find base column of name "
                            + baseName + ", column will be visible");
                    return Boolean.TRUE;
                });
    }

    private void subscribeWidthListener(TableColumnBase<S, ?> column) {
        // Drops any listener already held for this name first, so re-adding a column never leaves
        // two listeners saving its width.
        unsubscribeWidthListener(column);

        ColumnWidthChangeListener listener = new ColumnWidthChangeListener(column);
        listener.subscribe();
        widthListeners.put(getTableColumnData(column).getCanonicalName(), listener);
    }

    private void unsubscribeWidthListener(TableColumnBase<S, ?> column) {
        String canonicalName = getTableColumnData(column).getCanonicalName();
        ColumnWidthChangeListener listener = widthListeners.get(canonicalName);

        if (listener != null) {
            listener.unsubscribe();
            widthListeners.remove(canonicalName);
        }
    }

    /**
     * If this returns negative number the item should not be inserted.
     */
    private int findInsertIndex(TableColumnBase<S, ?> column, List<TableColumnBase<S, ?>> tableColumns) {
        // The list must be sorted by prefs index for the binary search; columns are compared by
        // prefs position, not by name.
        Comparator<TableColumnBase<S, ?>> byPrefsIndex =
                Comparator.comparingInt(viewCol ->
                        getPrefsIndex(getTableColumnData(viewCol).getCanonicalName()));

        int result = Collections.binarySearch(tableColumns, column, byPrefsIndex);

        // Turns binarySearch's -(insertion point) - 1 back into the insertion point: positions [0,
        // 2, 5] and a column at 3 give -3, then 2. A hit at position 1 gives -2, so the column is
        // rejected.
        return -(result + 1);
    }

    private void reattachColumnListener() {
        getVisibleTableColumns().removeListener(columnListener);
        getVisibleTableColumns().addListener(columnListener);
    }

    private void detachColumnListener() {
        getVisibleTableColumns().removeListener(columnListener);
    }

    /**
     * The index is rebuilt after the list is replaced, since insertPrefsData indexed the old list
     * while defaults were built.
     */
    private void resetDefaultPrefs() {
        LOG.info("Setting default preferences");
        mPrefsColumnDataList = createDefaultPrefs();
        saveColumnPrefs();
        rebuildPrefsIndex();
    }

    /**
     * A later entry with the same canonical name overwrites an earlier one, so a duplicate maps to
     * its last position.
     */
    private void rebuildPrefsIndex() {
        prefsIndexMap = new HashMap<>();
        for (int i = 0; i < mPrefsColumnDataList.size(); i++) {
            prefsIndexMap.put(mPrefsColumnDataList.get(i).getCanonicalName(), i);
        }
    }

    /**
     * Saves a column's width to the prefs shortly after it stops changing.
     */
    public class ColumnWidthChangeListener implements ChangeListener<Number> {

        /**
         * One timeline per column, reused for every change, so only the last pending save runs.
         */
        private final Timeline timeline;
        private final TableColumnBase<S, ?>    column;
        private       AbstractColumnStateMgr<S> stateMgr;

        public ColumnWidthChangeListener(TableColumnBase<S, ?> column) {
            stateMgr = AbstractColumnStateMgr.this;

            timeline = new Timeline();
            this.column = column;

        }

        public void subscribe() {
            column.widthProperty().addListener(this);
        }

        public void unsubscribe() {
            column.widthProperty().removeListener(this);
        }

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {

            // Stopping and replacing the key frame restarts the 150 ms wait on each width change,
            // so a drag saves once after it pauses.
            timeline.stop();
            timeline.getKeyFrames().clear();

            timeline.getKeyFrames().add(
                    new KeyFrame(Duration.millis(150), event -> {
                        // Width is truncated, e.g. 120.7 is stored as 120; the prefs index is
                        // looked up when the frame fires, so a move in between is taken into
                        // account.
                        int newWidth = newValue.intValue();
                        int index = stateMgr.getPrefsIndex(
                                stateMgr.getTableColumnData(column).getCanonicalName());

                        stateMgr.mPrefsColumnDataList
                                .get(index)
                                .setWidth(newWidth);

                        stateMgr.saveColumnPrefs();
                    }));

            timeline.play();
        }
    }

    /**
     * Turns a change in the visible column list into a move of the matching prefs entry.
     */
    public class ColumnChangeListener implements ListChangeListener<TableColumnBase<S, ?>> {

        private AbstractColumnStateMgr<S> stateMgr;

        public ColumnChangeListener() {
            stateMgr = AbstractColumnStateMgr.this;
        }

        @Override
        public void onChanged(ListChangeListener.Change<? extends TableColumnBase<S, ?>> change) {
            // Only the first sub-change is examined, and only a replacement is acted on.
            change.next();

            if (change.wasReplaced()) {
                List<String> removed = canonicalNames(change.getRemoved());
                List<String> changedColumns = canonicalNames(change.getList());

                // Compares the removed names with the list's current names to find the moved item
                // and its destination; with a null result nothing is moved or saved.
                ItemPositionChange columnChange = ListUtils.getItemPositionChangeInList(
                        removed,
                        changedColumns
                );

                if (columnChange != null) {
                    // Both positions are read before the entry is removed: with prefs [A, B, C],
                    // oldIndex 2 and newIndex 0 give [C, A, B].
                    int oldIndex = stateMgr.getPrefsIndex((String) columnChange.getMovedItem());
                    int newIndex = stateMgr.getPrefsIndex((String) columnChange.getDestination());

                    LOG.info(() -> "Column " + columnChange.toString());

                    PrefsColumnData column = stateMgr.mPrefsColumnDataList.remove(oldIndex);
                    stateMgr.mPrefsColumnDataList.add(newIndex, column);
                    stateMgr.rebuildPrefsIndex();

                    stateMgr.saveColumnPrefs();
                }
            }
        }

        private List<String> canonicalNames(List<? extends TableColumnBase<S, ?>> tableColumns) {
            Function<TableColumnBase<S, ?>, String> canonicalNameFunction =
                    tableColumn -> stateMgr.getTableColumnData(tableColumn).getCanonicalName();

            return tableColumns.stream().map(canonicalNameFunction)
                    .collect(Collectors.toList());
        }
    }

}
