/*
 * Builds and reads a cached table of values sampled over time. createTable makes a timestamp
 * column plus one double column per series. populate fills the table by running an INSERT ...
 * SELECT over log_file_line once per sampled date range. resolveSeries gets the table mapping from
 * an OptimisedViewResolver and reads every row back into the shared timeSeries object. Subclasses
 * shape the SELECT through the appendColumns and appendFilter hooks, and the resolver calls
 * createTable before populate on the same table name.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.LogQueries;
import uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentSelection;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeData;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRangeSampler;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.PreparedQuery;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.IdentityConverter;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Parent class for optimised over time views. Each row holds a timestamp followed by one value per series.
 */
public abstract class AbstractOverTimeView implements StatsTableView
{
    private static final Logger LOG = LogManager.getLogger(AbstractOverTimeView.class);
    /**
     * Built once in the constructor from the series. The order is timestamp first, then value_0,
     * value_1 and so on, and readRow relies on these positions.
     */
    private final List<TableField> columns;
    protected final Supplier<Connection> connectionSupplier;
    /**
     * resolveSeries appends one TimeData per row to each series here and returns this same object,
     * so a second call adds the rows again.
     */
    protected final TimeSeriesData timeSeries;
    protected final String tableName;
    /**
     * Supplies the date range, time sample, user agent and display type, which feed both the SQL
     * filters and the table key.
     */
    protected final UserAgentSelection query;
    /**
     * Number of start/end pairs the insert SQL binds after the leading timestamp. It is set only
     * when the insert SQL is built, so it stays 0 until populate has prepared its statement.
     */
    private int repeatCount = 0;

    protected AbstractOverTimeView(final Supplier<Connection> connectionSupplier,
                                   final UserAgentSelection query,
                                   final TimeSeriesData timeSeries,
                                   final String tableBase)
    {
        this.connectionSupplier = connectionSupplier;
        this.timeSeries = timeSeries;
        // The series count at construction fixes the table shape, one value column per series.
        this.columns = buildColumns(timeSeries);
        // Used as the last part of the table key; the real table names come from the resolver's
        // rows and are passed to createTable and populate.
        this.tableName = tableBase;
        this.query = query;
    }

    /**
     * Creates the table with a timestamp column and one value column per series.
     *
     * @param tableName the table to create
     */
    @Override
    public final void createTable(final String tableName)
    {
        LOG.debug(() -> "Creating table " + tableName);
        DbUtils.createTable(this.connectionSupplier.get(), tableName, this.columns);
    }

    @Override
    public final boolean isAvailable()
    {
        // Reporting true sends the resolver's createView down the base-table branch, which calls
        // createTable and then populate.
        return true;
    }

    /**
     * Inserts one row per date range of the series into a previously created table.
     *
     * @param tableName the table to populate
     * @return the number of date ranges inserted
     */
    @Override
    @SneakyThrows
    public int populate(final String tableName)
    {
        LOG.debug(() -> "Populating table " + tableName);
        // Each sampled range becomes one row. With three ranges the INSERT runs three times and
        // populate returns 3; an empty list inserts nothing and returns 0.
        final List<DateRange> buckets = DateRangeSampler.selectSamples(this.query.dateRange(),
                this.query.timeSample(),
                this.timeSeries);

        // prepareInsert also sets repeatCount, so it must run before the loop reads that field.
        try (PreparedStatement statement = this.prepareInsert(tableName))
        {
            for (final DateRange bucket : buckets)
            {
                // first parameter is the row timestamp, followed by a start/end pair per repeated range
                statement.setTimestamp(1, DbUtils.toTimestamp(bucket.getStartDate()));
                // Index 1 holds the row timestamp, so pairs start at 2. With repeatCount 1 the
                // binds are 1=start, 2=start and 3=end.
                int preparedIndex = 2;
                for (int n = 0; n < this.repeatCount; n++)
                {
                    statement.setTimestamp(preparedIndex++, DbUtils.toTimestamp(bucket.getStartDate()));
                    statement.setTimestamp(preparedIndex++, DbUtils.toTimestamp(bucket.getEndDate()));
                }
                // Each execution runs the INSERT ... SELECT for one range, so the SELECT computes
                // that row's values from log_file_line.
                statement.execute();
            }
        }

        // The resolver stores this count as the view total on the table's row.
        return buckets.size();
    }

    @Override
    public final int populateSubTable(final String tableBase, final String bitString)
    {
        // Over time views report isAvailable true, so the resolver never asks them for a subtable
        // count. Reaching this method logs fatal and returns 0, and it fails outright only when
        // assertions are on.
        LOG.fatal("No subtables are used in over time optimised views");
        assert (false);
        return 0;
    }

    @Override
    public final int getBatchSize()
    {
        // The resolver keeps at most this many optimised tables of a key type. With 12 present,
        // cleanup drops 12 - 10 = 2.
        return 10;
    }

    public final TimeSeriesData resolveSeries(OptimisedViewResolver magnitudeResolver)
    {
        DateRangeSampler.selectSamples(this.query.dateRange(),
                this.query.timeSample(),
                this.timeSeries);
        // Finds, or creates and populates, the table for getTableDefinition(). It returns null
        // when a SQL error was handled, and then no rows are read.
        final OptimisedTableData mapping = magnitudeResolver.resolve(this);

        // Rows are read only when a mapping exists and its table is present; otherwise the series
        // comes back unchanged.
        if (mapping != null && DbUtils.tableExists(this.connectionSupplier.get(), mapping.tableName()))
        {
            final String SQL = "SELECT * FROM " + mapping.tableName();
            LOG.debug(() -> "Requesting data using " + SQL);

            try
            {
                // Each row goes to readRow, which adds one point per series for that row's
                // timestamp.
                PreparedQuery.forEachRow(
                        this.connectionSupplier.get().createStatement(),
                        SQL,
                        (Consumer<ResultSet>) this::readRow);
            } catch (SQLException ex)
            {
                // If handleSqlException returns, the series is still returned with any rows added
                // before the failure.
                LOG.fatal("Failed to get time series data");
                DbUtils.handleSqlException(Level.FATAL, ex, SQL);
            }
        }

        LOG.debug(() -> "Returning " + this.timeSeries);
        return this.timeSeries;
    }

    public final String getTableName()
    {
        return this.tableName;
    }

    @Override
    public OptimisedTableViewsKey getTableDefinition()
    {
        // The key is built from the time sample, two empty fields, the user agent, date range,
        // display type and base name. Views with equal selections therefore match the same
        // resolver row.
        return OptimisedTableViewsKey.of(this.query.timeSample().toString(),
                "",
                "",
                this.query.userAgent(),
                this.query.dateRange(),
                this.query.displayType(),
                this.tableName);
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition()
    {
        // Over time views have no separate base table, so the default key is the same key.
        return this.getTableDefinition();
    }

    /**
     * Text appended here sits between "SELECT ?, " and "FROM ". It must supply one value
     * expression per value column, in column order, and must not end with a comma.
     */
    protected void appendColumns(StringBuilder builder)
    {
    }

    /**
     * Appended after the date range parameters, so an override must start with a connective such
     * as AND.
     */
    protected void appendFilter(StringBuilder builder)
    {
    }

    private int buildSelect(final StringBuilder builder)
    {
        // The ? is the row timestamp that populate binds as parameter 1.
        builder.append("SELECT ?, ");
        this.appendColumns(builder);
        this.appendFromClause(builder);
        this.appendFilter(builder);

        // Becomes repeatCount. It must equal the number of start/end placeholder pairs the
        // appended clauses add, or populate binds the wrong number of parameters.
        return 1;
    }

    protected final void appendFromClause(final StringBuilder builder)
    {
        // The date range is appended with appendDateRangeParams, so one prepared statement serves
        // every bucket with its own bound values.
        builder.append("FROM ").append("log_file_line").append(" WHERE ");
        LogQueries.appendUserAgentFilter(this.query.userAgent(), builder);
        LogQueries.appendBotVerificationFilter(this.query.displayType(), this.query.userAgent(),
                       builder);
        LogQueries.appendDateRangeParams(builder);

    }

    private void readRow(ResultSet rs)
    {
        try
        {
            // Column 1 is the timestamp. Series i reads column i + 2, so series 0 reads column 2.
            final long bucketTime = rs.getTimestamp(1).getTime();
            LOG.debug(() -> "timestamp: " + bucketTime);
            for (int i = 0; i < this.timeSeries.getTimeSeriesList().size(); i++)
            {
                final TimeSeries stream = this.timeSeries.getTimeSeriesList().get(i);
                // getDouble returns 0 for SQL NULL, so wasNull is checked to store null instead of
                // a zero.
                final double streamValue = rs.getDouble(i + 2);
                stream.getData().add(new TimeData(
                        bucketTime,
                        rs.wasNull() ? null : streamValue));
            }
        } catch (SQLException se)
        {
            // A failure stops this row part way; points already added for earlier series in the
            // row remain.
            LOG.fatal(() -> "Reading of timeseries result set failed" + se, se);
            DbUtils.handleSqlException(Level.FATAL, se);
        }
    }

    private String buildInsertSql(final String table)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ")
               .append(table)
               .append(" ");

        // repeatCount is stored as a side effect so that populate binds the same number of
        // parameters the SQL declares.
        this.repeatCount = this.buildSelect(builder);

        return builder.toString();
    }

    @SneakyThrows
    private PreparedStatement prepareInsert(final String tableName)
    {
        final String sql = this.buildInsertSql(tableName);
        LOG.debug(() -> "Creating prepared statement with SQL: " + sql);

        return this.connectionSupplier.get().prepareStatement(sql);
    }


    private static List<TableField> buildColumns(final TimeSeriesData timeSeries)
    {
        // Sized for the series plus the timestamp column. For example, three series give the
        // columns timestamp, value_0, value_1 and value_2.
        final List<TableField> columns = new ArrayList<>(timeSeries.getTimeSeriesList().size() + 1);

        columns.add(new TableField("timestamp",
                                   "TIMESTAMP NOT NULL",
                                   new IdentityConverter(),
                                   DbInputOutputType.TIMESTAMP));

        for (int i = 0; i < timeSeries.getTimeSeriesList().size(); i++)
        {
            columns.add(new TableField("value_" + i,
                                       "DOUBLE PRECISION",
                                       new IdentityConverter(),
                                       DbInputOutputType.DOUBLE));
        }

        return columns;
    }

    protected static void appendWhereClause(final UserAgentSelection query,
                                            final StringBuilder dst)
    {
        // The query's date range goes to appendDateRange, whereas appendFromClause uses
        // appendDateRangeParams with values bound per bucket.
        dst.append("WHERE ");
        LogQueries.appendUserAgentFilter(query.userAgent(), dst);
        LogQueries
                .appendBotVerificationFilter(query.displayType(), query.userAgent(), dst);
        LogQueries.appendDateRange(query.dateRange(), dst);
    }
}
