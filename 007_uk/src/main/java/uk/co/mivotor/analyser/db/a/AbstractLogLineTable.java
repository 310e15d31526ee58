/*
 * Base class for views over individual log lines. It builds count and row queries on the log line
 * table using the view's conditions, and maps each result row by position into a LogLineRow. It
 * also copies filtered rows between tables and bulk-inserts per-key statistics with batched
 * commits.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.formula.eval.NotImplementedException;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

abstract class AbstractLogLineTable<T extends Mergeable<T>>
        extends AbstractOptimizedView<T> {

    protected AbstractLogLineTable(
            final String name,
            final Supplier<Connection> getConn,
            final ColumnMetaDataList columns,
            final uk.co.mivotor.analyser.project.api.ApiRequest logFilesConfig,
            final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback searchConfig) {
        super(name, getConn, columns, logFilesConfig, searchConfig);
    }

    // ----------------------
    // Query
    // ----------------------

    @Override
    protected final String populateSql(final String overviewTableName) {
        throw new NotImplementedException("Shouldn't be called");
    }

    @Override
    protected final String subTableSql(final String tableName,
                                        final String fromTable,
                                        final uk.co.mivotor.analyser.j.SqlCondition filterConfig) {
        // Inserts into the table named by fromTable, selecting the same joined column list from
        // tableName, so both tables must share that list. Rows are filtered by filterConfig and
        // ordered by the view's sort data.
        final StringBuilder query = new StringBuilder();

        query.append("INSERT INTO ");
        query.append(fromTable);
        query.append(" (").append(joinedColumnNames()).append(") ");

        query.append("SELECT ").append(joinedColumnNames());
        query.append(" FROM ").append(tableName);

        appendWhere(filterConfig, query);
        appendOrderBy(viewConfig.getSortData(), query);

        return query.toString();
    }

    @Override
    protected final String countSql() {
        // Uses the same table and conditions as filteredSql, so the count matches the number of
        // rows that query returns.
        final StringBuilder query = new StringBuilder();

        query.append("SELECT COUNT(*) ");
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(query, "FROM {0} ", "log_file_line");
        appendConditions(viewConfig, query);

        return query.toString();
    }

    @Override
    protected final String filteredSql() {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        final List<uk.co.mivotor.analyser.db.tables.LogColumn> cols = List.of(
                uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_STRING,
                uk.co.mivotor.analyser.db.tables.LogColumn.URL,
                uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_BYTES,
                uk.co.mivotor.analyser.db.tables.LogColumn.CO2_GREEN,
                uk.co.mivotor.analyser.db.tables.LogColumn.TIME_TAKEN_MS,
                uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_CODE,
                uk.co.mivotor.analyser.db.tables.LogColumn.REFERER,
                uk.co.mivotor.analyser.db.tables.LogColumn.REMOTE_HOST,
                uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID
        );
        // Every column except the last gets a trailing comma. The last column is written
        // separately so the select list ends without a comma.
        for (int i = 0; i < cols.size() - 1; i++) {
            uk.co.mivotor.db.utils.DbUtils.appendFormatted(query, "{0}, ", cols.get(i).columnName());
        }
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(query, "{0} ", cols.getLast().columnName());
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(query, "FROM {0} ", "log_file_line");
        appendConditions(viewConfig, query);

        return query.toString();
    }

    @Override
    protected final LogLineRow mapRecord(final ResultSet rs)
            throws SQLException {
        // Values are read by position in filteredSql's select order: 1 user agent string, 2 URL, 3
        // bytes, 4 CO2, 5 time, 6 response code, 7 referer, 8 remote host, 9 user agent id.
        // Reordering that list changes what lands in each field. The other fields get fixed values
        // of 0, null or empty.
        return new LogLineRow(
                0L,
                rs.getString(2),
                null,
                rs.getLong(3),
                rs.getDouble(4),
                rs.getLong(5),
                rs.getLong(9),
                rs.getLong(6),
                "",
                0L,
                rs.getString(1),
                rs.getString(7),
                rs.getString(8),
                ""
        );
    }

    // ----------------------
    // Store
    // ----------------------

    protected final int insertAll(
            final String toTableName,
            final List<? extends LogLineStats<?>> records) {
        // The placeholder count comes from columnNames(), while the loop binds exactly 16
        // parameters in a fixed order. columnNames() must therefore list 16 columns in that order.
        final var cols = columnNames();
        final var sql = "INSERT INTO " + toTableName +
                " (" + StringUtils.join(cols, ", ") + ")" +
                " VALUES (" + String.join(",",
                Collections.nCopies(cols.size(), "?")) + ")";

        try {
            // The supplier must return the same connection on every call, because autocommit,
            // statement preparation and each commit go through separate get() calls.
            connectionSupplier.get().setAutoCommit(false);
            var batchCount = 0;
            final var recordCount = records.size();
            // One progress report for each thousandth of the records. For example, 5,000 records
            // give a step of 5. With fewer than 1,000 records the step is 0 and no progress is
            // reported.
            final var dumpStep = recordCount / 1_000;
            var added = 0;
            // Total requests across all records, used as the denominator for each record's
            // percentage share; an empty list gives 0.
            final long reqsSum = records.stream()
                    .map(LogLineStats::count)
                    .reduce(Long::sum).orElse(0L);

            try (final var statement = connectionSupplier.get().prepareStatement(sql)) {
                for (final var record : records) {
                    statement.setString(1, record.key());
                    statement.setLong(2, record.userAgentId());
                    statement.setLong(3, record.urlCount());
                    statement.setLong(4, record.count());
                    // For example, a record with 25 of 200 total requests stores 12.5. A zero
                    // total stores 0 instead of dividing.
                    statement.setDouble(5,
                            reqsSum != 0 ?
                                    (double) record.count() / reqsSum * 100 :
                                    0);
                    statement.setLong(6, record.bytesTotal());
                    // Averages divide by the record's own count and fall back to 0 when the count
                    // is zero. The byte and time averages use integer division, so 1,000 bytes
                    // over 3 requests stores 333.
                    statement.setLong(7,
                            record.count() != 0 ?
                                    record.bytesTotal() / record.count() :
                                    0);
                    statement.setDouble(8, record.co2Total());
                    statement.setDouble(9,
                            record.count() != 0 ?
                                    record.co2Total() / record.count() :
                                    0);
                    statement.setLong(10, record.count() != 0 ?
                            record.timeTakenTotal() / record.count() :
                            0);
                    statement.setLong(11, record.errors());
                    statement.setLong(12, record.status1xx());
                    statement.setLong(13, record.status2xx());
                    statement.setLong(14, record.status3xx());
                    statement.setLong(15, record.status4xx());
                    statement.setLong(16, record.status5xx());

                    statement.addBatch();

                    // Executes and commits every 200 rows, so 450 records commit as 200, then 200,
                    // then the final 50 after the loop.
                    if (++batchCount == 200) {
                        statement.executeBatch();
                        connectionSupplier.get().commit();
                        batchCount = 0;
                    }

                    if (dumpStep != 0 && ++added % dumpStep == 0) {
                        reportProgress(added, recordCount);
                    }
                }

                statement.executeBatch();
                connectionSupplier.get().commit();
            }
            connectionSupplier.get().setAutoCommit(true);
        } catch (final Throwable t) {
            // Any failure, including SQLException, propagates unwrapped. The throw keyword only
            // satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(t);
        }

        return records.size();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws E {
        // The cast is erased at runtime, so the same throwable object is rethrown.
        throw (E) t;
    }
}
