/*
 * Counts events over time for the remote hosts in the request's selection. The series come from
 * the request's filters, and the SELECT columns are agent counts for the expanded user agent. An
 * extra AND condition keeps only rows whose remote host matches the selection. The table key folds
 * a hash of the selection into its first field, so different selections get separate cached
 * tables.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.LogQueries;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters;

/**
 * View calculating the events over time for an IP address.
 */
public final class EventsForIpOverTimeView extends AbstractOverTimeView
{
    private final MatchProvider matchSource;
    private final List<String> eventColumns;

    public EventsForIpOverTimeView(final Supplier<Connection> connectionSupplier,
                                   final DetailsOverTimeRequest query)
    {
        super(connectionSupplier,
              query,
              createColumns(query),
              "events_for_ip_overtime");

        // The lambda runs on each getMatch call, which happens while the insert SQL is being
        // built.
        matchSource = () ->
        {
            return LogQueries.remoteHostEquals(query.getSelection());
        };

        this.eventColumns = query.getSelection();
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition()
    {
        // Two different IP lists with the same sample, agent and range give different keys, so
        // they never share a table.
        return OptimisedTableViewsKey.of(this.query.timeSample().toString() + OptimisedTableViewsKey.joinAndHash(this.eventColumns),
                "",
                "",
                this.query.userAgent(),
                this.query.dateRange(),
                this.query.displayType(),
                "events_for_ip_overtime");
    }

    @Override
    protected final void appendColumns(StringBuilder builder)
    {
        // The expanded agents decide the count columns, which must line up with the series built
        // in createColumns.
        final List<uk.co.mivotor.analyser.project.api.responsecodes.UserAgent> columns = query
                .userAgents()
                .expandAgent(query.userAgent());

        LogQueries.appendAgentCounts(columns, builder);
    }

    @Override
    protected final void appendFilter(StringBuilder builder)
    {
        // The leading AND joins this condition to the date range condition appended before it.
        builder.append(" AND ").append(matchSource.getMatch());
    }

    private static TimeSeriesData createColumns(DetailsOverTimeRequest query)
    {
        String title = uk.co.mivotor.ui.a.Translations.translate("ips.time_series.events.title");
        return ResponseCodesFilters.buildFromRequest(
                title,
                query);
    }
}
