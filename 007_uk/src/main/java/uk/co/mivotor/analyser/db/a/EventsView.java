/*
 * Fills the Events tab table by copying log file lines straight into it with INSERT ... SELECT
 * statements, one per slice of the selected date range. populate first makes sure a timestamp
 * index exists on log_file_line, then runs one insert per slice and reports progress per slice
 * through the callback. Each insert filters by user agent and bot verification, and for the detail
 * view type also by the match condition from matchFilter. getTableDefinition keys a stored table
 * by custom value, sort field, search text, user agent, date range and bot verification setting,
 * and subTableSql copies a stored table filtered and ordered.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.formula.eval.NotImplementedException;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * View for the Events tab, populated from the log file lines.
 */
public class EventsView
    extends AbstractView
{
    private static final Logger LOG = LogManager.getLogger(EventsView.class);

    /**
     * Only VIEW_TYPE_DETAIL makes prepareInsert add the matchFilter condition.
     */
    private final ViewType viewType;
    private final MatchProvider matchFilter;
    /**
     * Its getCustom() value is the first part of both table keys.
     */
    private final CustomProvider customSource;
    /**
     * Receives one message before population starts and one after each date slice.
     */
    private final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress;

    public EventsView(
        final Supplier<Connection> cs,
        final uk.co.mivotor.analyser.project.api.ApiRequest config,
        final ViewType viewType,
        final CustomProvider customSource,
        final MatchProvider matchFilter,
        final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress)
    {
        super("Events", cs, uk.co.mivotor.analyser.column.LogColumns.columns(), config);
        this.customSource = customSource;
        this.viewType = viewType;
        this.matchFilter = matchFilter;
        this.progress = progress;
    }

    /**
     * True only when getSearchText() is empty and the sort id equals that of
     * EventsConfig.DEFAULT_SORT_DATA.
     */
    @Override
    public final boolean isAvailable() {
        return viewConfig.getSearchText().isEmpty()
               && EventsConfig.DEFAULT_SORT_DATA.getSortColumnProperty().getDbFieldName()
                              .equals(
                                  viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition() {
        return OptimisedTableViewsKey.
                of(customSource.getCustom(),
                              viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
                              viewConfig.getSearchText(),
                              viewConfig.getUserAgent(),
                              viewConfig.getDateRange(),
                              viewConfig.getBotVerificationDisplayType(),
                              "events");
    }

    /**
     * Unlike getTableDefinition(), this uses the EventsConfig sort id and an empty string in place of
     * getSearchText().
     */
    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition() {
        return OptimisedTableViewsKey.
            of(customSource.getCustom(),
                          EventsConfig.DEFAULT_SORT_DATA.getSortColumnProperty().getDbFieldName(),
                          "",
                          viewConfig.getUserAgent(),
                          viewConfig.getDateRange(),
                          viewConfig.getBotVerificationDisplayType(),
                          "events");

    }

    @Override
    protected final uk.co.mivotor.db.utils.TableField keyColumn() {
        return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
    }

    /**
     * Runs the slices in order, so progress counts from 1 up to the number of slices. The returned
     * count is the sum of the rows each insert reported.
     */
    @Override
    public final int populate(String table) {
        progress.onMessage(new uk.co.mivotor.utils.utils.Progress(uk.co.mivotor.ui.a.Translations.translate("eventsoptimizedview.populating_table")));
        int count = 0;
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        beforePopulate();
        // If split returns an empty list, the loop below does nothing and ranges.getLast() throws
        // NoSuchElementException.
        final List<DateRange> ranges = DateRange.split(this.viewConfig.getDateRange(), 1000);
        int insertion = 0;
        PreparedStatement insert = this.prepareInsert(table, false);
        // All ranges but the last use an exclusive upper bound
        for(int i=0; i<ranges.size()-1; i++) {
            final DateRange range = ranges.get(i);
            insertion += 1;
            count += this.populateRange(insert, range, insertion, ranges.size());
        }
        // Only the last slice gets an inclusive end, so a line stamped exactly at the end of the
        // date range is kept. If adjacent slices share a boundary, a line stamped at that boundary
        // is inserted only once.
        insert = this.prepareInsert(table, true);
        count += this.populateRange(insert, ranges.getLast(), ranges.size(), ranges.size());

        LOG.info(() -> "Populated table for view " + viewName + " in " + stopWatch.snapshot());

        afterPopulate();
        return count;
    }

    /**
     * Binds the slice start and end to the two timestamp placeholders from prepareInsert, runs the
     * insert and returns its update count. insertion and total only feed the progress message.
     */
    private int populateRange(PreparedStatement ps,
                               DateRange range,
                               int insertion,
                               int total) {
        try
        {
            ps.setTimestamp(1, uk.co.mivotor.db.utils.DbUtils.toTimestamp(range.getStartDate()));
            ps.setTimestamp(2, uk.co.mivotor.db.utils.DbUtils.toTimestamp(range.getEndDate()));
            final int count = ps.executeUpdate();
            progress.onMessage(
                new uk.co.mivotor.utils.utils.Progress(
                    insertion,
                    total,
                    uk.co.mivotor.ui.a.Translations
                        .translate("eventsoptimizedview.populating_table"))
            );
            return count;
        } catch(SQLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws on every call. populate builds its own statements with prepareInsert instead.
     */
    @Override
    protected final String populateSql(final String table) {
        throw new NotImplementedException("Shouldn't be called");
    }

    /**
     * Creates an index named LOG_FILE_LINE_TS on the timestamp field of log_file_line, which the
     * range conditions of prepareInsert filter on.
     */
    @Override
    protected final void beforePopulate() {
        try{
            uk.co.mivotor.db.utils.DbUtils.createIndex(connectionSupplier.get(),
                                                     "LOG_FILE_LINE_TS",
                                                     "log_file_line",
                                                     Collections.singletonList(
                                                        uk.co.mivotor.analyser.db.tables.UrlSummaryTable.TIMESTAMP
                                                     ));
        } catch(Exception e) {
            LOG.fatal("Failed to create index");
            // Any exception other than an SQLException is rethrown. An SQLException is passed to
            // handleSqlException at FATAL level and is not rethrown here.
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    @Override
    protected final String subTableSql(final String table,
                                               final String newTable,
                                               final uk.co.mivotor.analyser.j.SqlCondition config)
    {
        // Copies the view's columns from table into newTable, keeping rows that match config, in
        // the current sort order.
        final StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(newTable);
        builder.append(" (").append(joinedColumnNames()).append(") ");
        builder.append("SELECT ").append(joinedColumnNames());
        builder.append(" FROM ").append(table);
        appendWhere(config, builder);
        appendOrderBy(viewConfig.getSortData(), builder);
        return builder.toString();
    }

    @Override
    protected final SortData getDefaultSort() {
        return EventsConfig.DEFAULT_SORT_DATA;
    }

    private PreparedStatement prepareInsert(final String table, final boolean last)
    {
        // Builds "INSERT INTO table (sorted columns) SELECT (sorted insertable columns) FROM
        // log_file_line" with the filters and a two-placeholder timestamp window. last chooses an
        // inclusive upper bound.
        try
        {
            final StringBuilder builder = new StringBuilder();
            builder.append("INSERT INTO ");
            builder.append(table);
            builder.append(" (");
            final List<String> tableColumns = new ArrayList<>(columnNames());
            // Both column lists are sorted by name so that target and selected columns line up by
            // position. This only holds if columnNames() and insertableColumns() have the same
            // names. One name missing from either list shifts every column after it.
            tableColumns.sort(Comparator.naturalOrder());
            builder.append(StringUtils.join(tableColumns, ", ")).append(") ");
            builder.append("SELECT ");
            final List<String> eventColumns = insertableColumns();
            eventColumns.sort(Comparator.naturalOrder());
            builder.append(StringUtils.join(eventColumns, ", "));
            builder.append(" FROM ").append("log_file_line").append(" WHERE ");
            // The two filter helpers write straight after WHERE and before the timestamp test, so
            // whatever they add must leave room for another condition to follow.
            uk.co.mivotor.analyser.db.tables.LogQueries.appendUserAgentFilter(viewConfig.getUserAgent(), builder);
            uk.co.mivotor.analyser.db.tables.LogQueries.appendBotVerificationFilter(
                viewConfig.getBotVerificationDisplayType(),
                viewConfig.getUserAgent(), builder);
            builder.append(
                uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP.columnName()).append(" >= ?").append(" AND ").
                    append(uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP.columnName());
            if(last) {
                builder.append(" <= ? ");
            } else {
                builder.append(" < ? ");
            }
            if(this.viewType == ViewType.VIEW_TYPE_DETAIL)
            {
                builder.append(" AND ");
                // The getMatch() text goes into the SQL exactly as returned.
                builder.append(this.matchFilter.getMatch());
            }
            // Insert order always follows EventsConfig.DEFAULT_SORT_DATA, whatever sort the view
            // currently has.
            appendOrderBy(EventsConfig.DEFAULT_SORT_DATA, builder);
            return connectionSupplier.get().prepareStatement(builder.toString());
        }
        catch(SQLException e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Get insertable columns.
     */
    private static List<String> insertableColumns() {
        // These four log columns are left out of the SELECT list. Every other column of
        // LogColumn.columns() is kept, in that order.
        final List<uk.co.mivotor.db.utils.TableField> skippedColumns =
            Arrays.asList(uk.co.mivotor.analyser.db.tables.LogColumn.ID.column(),
            uk.co.mivotor.analyser.db.tables.LogColumn.IMPORT_EVENT_ID.column(),
            uk.co.mivotor.analyser.db.tables.LogColumn.CONTENT_TYPE.column(),
            uk.co.mivotor.analyser.db.tables.LogColumn.CONTENT_GROUP_ID.column());
        // A new mutable list is returned because prepareInsert sorts it in place.
        final List<String> result = new ArrayList<>();
        for(uk.co.mivotor.db.utils.TableField column: uk.co.mivotor.analyser.db.tables.LogColumn.columns())
        {
            if(!skippedColumns.contains(column)) {
                result.add(column.getName());
            }
        }
        return result;
    }

    /**
     * Rethrows a checked exception without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception from populateRange or prepareInsert pass
        // through unchanged.
        throw (T) thrown;
    }
}
