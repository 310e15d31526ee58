/*
 * Defines a populated view named "bytes_overtime" that collects response bytes per user agent over
 * time. The constructor gives the base a total-bytes time series, built from the request under a
 * translated column label. Each result row becomes a sparse LogLineRow and each entry is a
 * SumByKey. Binding writes one value per user agent into the statement, starting at parameter 2.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

public final class BytesOverTimeView
        extends AbstractPopulatedView {
    public BytesOverTimeView(
            Supplier<Connection> cs,
            uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest tab) {
        super(cs, tab, totalBytesColumn(tab), "bytes_overtime");
    }

    private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData
    totalBytesColumn(uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest tab) {
        return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest
                    (uk.co.mivotor.ui.a.Translations.translate("table.column.total_bytes"), tab);
    }

    @Override
    protected final List<String> selectColumns() {
        return List.of(uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_BYTES.columnName(),
                uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
    }

    /**
     * Reads a timestamp from column 1 and longs from columns 2 and 3. Every other LogLineRow field
     * is a fixed zero or an empty string.
     */
    @Override
    protected final LogLineRow readRow(ResultSet rs) throws SQLException {
        return new LogLineRow(0,
                "",
                rs.getTimestamp(1),
                rs.getLong(2),
                0d,
                0,
                rs.getLong(3),
                0,
                "",
                0,
                "",
                "",
                "",
                "");
    }

    /**
     * Parameter 1 is not set here. User agent k, counting from 0, goes to index k + 2, with the
     * value SumByKey.sumFor returns for that agent's database ids. Two agents therefore fill
     * parameters 2 and 3.
     */
    private static void setUserAgentIds(PreparedStatement s,
                                        List<UserAgent> userAgents,
                                        SumByKey userAgentIds) throws SQLException {
        int index = 2;
        for(UserAgent userAgent: userAgents) {
            s.setLong(index++, userAgentIds.sumFor(userAgent.getDatabaseIds()));
        }
    }

    @Override
    protected final int paramCount(List list) {
        return list.size();
    }

    @Override
    protected final void bindEntry(PreparedStatement s, List items, TimestampedRecord linkedData) throws SQLException {
        // linkedData must be the SumByKey created by createEntry() below, or the cast fails.
        setUserAgentIds(s, items, (SumByKey)linkedData);
    }

    @Override
    protected final TimestampedRecord createEntry() {
        return new SumByKey();
    }
}
