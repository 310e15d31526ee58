package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.id1525003046;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.id795471378;
import uk.co.mivotor.analyser.project.api.responsecodes.id98448840;

/**
 * View calculating the events over time for an IP address.
 */
public final class EventsForIpOverTimeView extends AbstractOverTimeView
{
    private final id880848681 matchSource;
    private final List<String> eventColumns;

    public EventsForIpOverTimeView(final Supplier<Connection> connectionSupplier,
                                   final id795471378 query)
    {
        super(connectionSupplier,
              query,
              createColumns(query),
              "events_for_ip_overtime");

        // The filter is computed from the query's event list each time appendFilter runs.
        matchSource = () ->
        {
            return id1525003046.id222405990(query.id1162298492());
        };

        this.eventColumns = query.id1162298492();
    }

    @Override
    public final id1237872318 getKey()
    {
        // The event columns are part of the key, so the same query over different event sets maps
        // to different optimised tables.
        return id1237872318.id1162298492(this.query.id1792046545().toString() + id1237872318.id1162298492(this.eventColumns),
                "",
                "",
                this.query.id(),
                this.query.id1088776601(),
                this.query.id795471378(),
                "events_for_ip_overtime");
    }

    @Override
    protected final void appendColumns(StringBuilder builder)
    {
        final List<String> columns = query
                .id222405990()
                .id1162298492(query.id());

        id1525003046.id1162298492(columns, builder);
    }

    @Override
    protected final void appendFilter(StringBuilder builder)
    {
        // The base WHERE clause is already open, so this filter is joined with AND.
        builder.append(" AND ").append(matchSource.getMatch());
    }

    private static TimeSeriesData createColumns(id795471378 query)
    {
        // The title is looked up once, when the view is constructed.
        String title = uk.co.mivotor.ui.a.Translations.translate("ips.time_series.events.title");
        return id98448840.id1162298492(
                title,
                query);
    }
}
