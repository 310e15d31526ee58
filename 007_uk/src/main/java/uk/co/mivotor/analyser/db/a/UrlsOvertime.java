/*
 * Defines an over-time view that counts URLs from the log_file_line table for the request's user
 * agents. buildQuery selects timestamp, user agent id and URL, with the base class adding the
 * WHERE clause. readRow turns each result row into a LogLineRow that carries only those three
 * values. The base class collects the rows into DistinctCountView entries made by createEntry.
 * bindEntry then writes one count per user agent into a prepared statement, starting at parameter
 * 2. paramCount tells the base class how many parameters that list needs: one per entry.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

public final class UrlsOvertime
        extends AbstractPopulatedView
{
    @Override
    protected final int paramCount(final List responseCodesList)
    {
        // One parameter per list entry, matching the loop in bindUserAgentIds.
        return responseCodesList.size();
    }

    @Override
    protected final TimestampedRecord createEntry()
    {
        // Each entry must be a DistinctCountView, because bindEntry casts it back to that type.
        return new DistinctCountView();
    }

    public UrlsOvertime(final Supplier<Connection> connectionSupplier,
                        final uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest responseCode)
    {
        super(connectionSupplier,
              responseCode,
              createFilter(responseCode),
              "urls_overtime");
    }

    private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createFilter(final uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest responseCode)
    {
        return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(uk.co.mivotor.ui.a.Translations.translate("tab.urls"),
                                                                   responseCode);
    }

    @Override
    protected final String buildQuery()
    {
        // Builds SELECT timestamp, user_agent_id, url FROM log_file_line, then the WHERE clause.
        // This order fixes the indices readRow uses: 1 is the timestamp, 2 the user agent id and 3
        // the URL.
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        uk.co.mivotor.db.utils.DbUtils.
                appendFormatted(sb,
                                   "{0}, ",
                                   uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP.columnName());
        uk.co.mivotor.db.utils.DbUtils.
                appendFormatted(sb,
                                   "{0}, ",
                                   uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(sb,
                                                                      "{0} ",
                                                                      uk.co.mivotor.analyser.db.tables.LogColumn.URL.columnName());
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(sb,
                                                                      "FROM {0} ",
                                                                      "log_file_line");
        // The base class writes the WHERE clause for this view's query.
        appendWhereClause(this.query, sb);
        return sb.toString();
    }

    @Override
    protected final List<String> selectColumns()
    {
        // Only the user agent id and URL are listed here; the timestamp is left out.
        return List.of(uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName(),
                       uk.co.mivotor.analyser.db.tables.LogColumn.URL.columnName());
    }

    @Override
    protected final LogLineRow readRow(final ResultSet resultSet)
            throws SQLException
    {
        // Only three arguments come from the result set: the URL string, the timestamp and the
        // user agent id as a long. The rest are fixed zeros or empty strings.
        return new LogLineRow(0L,
                                                                      resultSet.getString(3),
                                                                      resultSet.getTimestamp(1),
                                                                      0L,
                                                                      0.0d,
                                                                      0L,
                                                                      resultSet.getLong(2),
                                                                      0L,
                                                                      "",
                                                                      0L,
                                                                      "",
                                                                      "",
                                                                      "",
                                                                      "");
    }

    private static void bindUserAgentIds(final PreparedStatement pst,
                                         final List<UserAgent> userAgentColumnValues,
                                         final DistinctCountView
                                                 userAgentIdListCache)
            throws SQLException
    {
        // Starts at 2, so parameter 1 is not bound here; with two user agents the counts go to
        // parameters 2 and 3.
        int id = 2;
        for (final UserAgent userAgent : userAgentColumnValues)
        {
            // Binds how many distinct entries the cache counts for this agent's database ids.
            pst.setLong(id++, userAgentIdListCache.count(userAgent.getDatabaseIds()));
        }
    }

    @Override
    protected final void bindEntry(final PreparedStatement pst,
                                   final List userAgentIdsColumnValues,
                                   final TimestampedRecord userAgentIdListCache)
            throws SQLException
    {
        // The raw list must hold UserAgent items, or the loop's cast fails; the record must be the
        // DistinctCountView made by createEntry.
        bindUserAgentIds(pst, userAgentIdsColumnValues, (DistinctCountView)userAgentIdListCache);
    }
}
