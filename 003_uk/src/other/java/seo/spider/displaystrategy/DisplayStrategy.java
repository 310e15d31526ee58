package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.ColumnManager;
import seo.spider.columndata.SegmentsColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.StorageMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsListenerGroup;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Abstract base class for display strategies that defines a skeleton algorithm for processing crawl data.
 */
public abstract class DisplayStrategy implements DisplayStrategyApi {

    private final String name;
    protected final CrawlContext results;
    /**
     * Keyed by column description, so two columns with the same description cannot both be held.
     * Insertion order is the display order, and visibleColumns is rebuilt from it.
     */
    protected LinkedHashMap<String, AbstractColumnData> columnsByName;
    /**
     * Visible subset of columnsByName in map order. It must be rebuilt after any visibility change
     * or added column, or getCellValue indexes stale positions.
     */
    private List<AbstractColumnData> visibleColumns;
    private final List<ColumnManager> columnUpdaters;
    private final SortData sourceType;
    protected final SeoElementFilterKey filterKey;

    protected DisplayStrategy(
            CrawlContext results,
            List<AbstractColumnData> columns,
            String name,
            SortData sourceType,
            SeoElementFilterKey filterKey
    ) {
        this(results, columns, name, Collections.emptyList(), sourceType, filterKey);
    }

    protected DisplayStrategy(
            CrawlContext results,
            List<AbstractColumnData> columns,
            String name,
            List<ColumnManager> columnUpdaters,
            SortData sourceType,
            SeoElementFilterKey filterKey
    ) {
        this.results = results;
        this.name = name;
        // setColumns calls the overridable getInsertIndex() and reads results, so results is
        // assigned first. Subclass fields are still unset here, so overrides must not depend on
        // them.
        setColumns(columns);
        this.columnUpdaters = columnUpdaters;
        this.sourceType = sourceType;
        this.filterKey = filterKey;
    }

    /**
     * Returns the name of the display strategy.
     *
     * @return the name of the display strategy
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns a list of active columns.
     *
     * @return a list of columns
     */
    @Override
    public final List<AbstractColumnData> getColumns() {
        return visibleColumns;
    }

    @Override
    public final LinkedHashMap<String, AbstractColumnData> getColumnMap() {
        return columnsByName;
    }

    /**
     * Returns the sort type of the display strategy.
     */
    @Override
    public final SortData getTab() {
        return sourceType;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    /**
     * Returns the value of a cell given a row and column index.
     * @param row the row
     * @param col the column
     * @return the cell value
     */
    @Override
    public final Object getCellValue(AbstractLink row, int col) {
        // col is a position among visible columns only, not in columnsByName. An index outside
        // that range throws IndexOutOfBoundsException.
        return visibleColumns.get(col).fetchValue(row);
    }

    /**
     * Recreates the columns for the given crawl storage type.
     *
     * @param crawlStorageType the crawl storage type
     */
    @Override
    public final void prepare(DiffType crawlStorageType) {
        // This replaces the whole map. Columns added by the managers or hooks are dropped, and the
        // segments column's visibility is recomputed from config rather than kept from
        // setSelected.
        var columns = createColumns(crawlStorageType);
        setColumns(columns);
    }

    /**
     * Lets the column managers add columns for a data row.
     *
     * @param row the data row
     * @param listenerGroup the listener group
     * @return true if any columns were added, false otherwise
     */
    @Override
    public final boolean shouldInclude(AbstractLink row, ResultsListenerGroup listenerGroup) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        for (var columnUpdater : columnUpdaters) {
            // All managers append to the same list, so a later manager sees what earlier ones
            // added to the map.
            columnUpdater.addColumns(row, columnsByName, changedColumns);
        }
        if (!changedColumns.isEmpty()) {
            // The visible list is rebuilt before notifying so listeners see the new model indexes.
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
        // True only when at least one manager reported a column.
        return !changedColumns.isEmpty();
    }

    /**
     * Lets the column managers add columns from the results of the given storage type.
     *
     * @param listenerGroup the listener group
     * @param crawlStorageType the crawl storage type
     */
    @Override
    public final void populateRow(ResultsListenerGroup listenerGroup, DiffType crawlStorageType) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        for (var columnUpdater : columnUpdaters) {
            columnUpdater.addColumnsFromResults(columnsByName, changedColumns, crawlStorageType);
        }
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    /**
     * Registers the current columns with the column managers.
     */
    @Override
    public final void reset() {
        // Only registers the columns; visibleColumns is not rebuilt and listeners are not
        // notified.
        for (var columnUpdater : columnUpdaters) {
            columnUpdater.registerColumns(columnsByName);
        }
    }

    /**
     * Adds the additional columns and notifies the listeners if any were added.
     *
     * @param listenerGroup the listener group
     */
    @Override
    public final void initRow(ResultsListenerGroup listenerGroup) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        addAdditionalColumns(changedColumns);
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    /**
     * Adds the derived columns and notifies the listeners if any were added.
     *
     * @param listenerGroup the listener group
     */
    @Override
    public final void refresh(ResultsListenerGroup listenerGroup) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        addDerivedColumns(changedColumns);
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    /**
     * Notifies the listeners of changed columns; none are collected here.
     *
     * @param listenerGroup the listener group
     */
    @Override
    public final void clearCache(ResultsListenerGroup listenerGroup) {
        var changedColumns = new ArrayList<AbstractColumnData>();
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    /**
     * Adds the trailing columns and notifies the listeners if any were added.
     *
     * @param listenerGroup the listener group
     */
    @Override
    public final void update(ResultsListenerGroup listenerGroup) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        addTrailingColumns(changedColumns);
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    /**
     * Shows or hides the segments column and notifies the listeners.
     *
     * @param listenerGroup the listener group
     * @param selected true to show the column, false to hide it
     */
    @Override
    public final void setSelected(ResultsListenerGroup listenerGroup, boolean selected) {
        // mapByName keys by getDescription(), so this finds the column only under the "Segments"
        // description. When absent, nothing changes and no listener is called.
        AbstractColumnData segmentsColumn = columnsByName.get("Segments");
        if (segmentsColumn != null) {
            segmentsColumn.setVisible(selected);
            // Update the table
            visibleColumns = collectVisibleColumns();
            // The first flag is selected here, whereas every other path passes true.
            listenerGroup.filtersChanged(selected, List.of(segmentsColumn));
        }
    }

    /**
     * Adds the base columns and notifies the listeners if any were added.
     *
     * @param listenerGroup the listener group
     */
    @Override
    public final void remove(ResultsListenerGroup listenerGroup) {
        List<AbstractColumnData> changedColumns = new ArrayList<>();
        addBaseColumns(changedColumns);
        if (!changedColumns.isEmpty()) {
            visibleColumns = collectVisibleColumns();
            listenerGroup.filtersChanged(true, changedColumns);
        }
    }

    // Template Method for Customization

    /**
     * Abstract method to be implemented by subclasses to provide specific columns.
     *
     * @param crawlStorageType the storage mode
     * @return the columns
     */
    protected abstract List<AbstractColumnData> createColumns(DiffType crawlStorageType);

    /**
     * Hook to add base columns when remove is called.
     *
     * @param columns the columns
     */
    protected void addBaseColumns(List<AbstractColumnData> columns) {}

    /**
     * Hook to add additional columns when initRow is called.
     *
     * @param columns the columns
     */
    protected void addAdditionalColumns(List<AbstractColumnData> columns) {}

    /**
     * Hook to add derived columns when refresh is called.
     *
     * @param columns the columns
     */
    protected void addDerivedColumns(List<AbstractColumnData> columns) {}

    /**
     * Hook to add trailing columns when update is called.
     *
     * @param columns the columns
     */
    protected void addTrailingColumns(List<AbstractColumnData> columns) {}

    /**
     * Gets the index at which the segments column is inserted.
     */
    protected int getInsertIndex() {
        // With 1 the segments column follows the first column, which is Address in every subclass
        // shown. List.add throws if the built list has fewer entries than this index.
        return 1;
    }

    /**
     * A repeated description overwrites the value but keeps its first position. For example, [A,
     * B, A'] maps to A' in slot 0 and B in slot 1.
     */
    private static LinkedHashMap<String, AbstractColumnData> mapByName(List<AbstractColumnData> columns) {
        var result = new LinkedHashMap<String, AbstractColumnData>();
        for (var column : columns) {
            result.put(column.getDisplayName(), column);
        }
        return result;
    }

    /**
     * Model indexes count visible columns only. For example, visible, hidden, visible gets indexes
     * 0 and 1.
     */
    private List<AbstractColumnData> collectVisibleColumns() {
        List<AbstractColumnData> collected = new ArrayList<>();
        var j = 0;
        for (var entry : columnsByName.entrySet()) {
            var column = entry.getValue();
            if (column.isVisible()) {
                column.setColumnModelIndex(j++);
                collected.add(column);
            }
        }
        return collected;
    }

    private SegmentsColumn createCrawlStatusColumn() {
        // Visible only when storage mode is DB, the spider mode is not SERP and segments are
        // enabled.
        boolean listMode =
                results.getSearchConfig().getPerformanceConfig().getStorageMode() == StorageMode.DB;
        SpiderConfigPersistableState crawlConfig = results.getConfigState();
        boolean visible = listMode
                && crawlConfig.getSpiderMode() != SpiderMode.SERP
                && crawlConfig.getSegmentsConfig().isEnabled();
        return new SegmentsColumn(visible);
    }

    private void setColumns(List<AbstractColumnData> columns) {
        // The list is copied so inserting the segments column leaves the caller's list untouched.
        var allColumns = new ArrayList<>(columns);
        allColumns.add(getInsertIndex(), createCrawlStatusColumn());
        columnsByName = mapByName(allColumns);
        visibleColumns = collectVisibleColumns();
    }

}
