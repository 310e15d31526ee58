/*
 * Defines an over-time event view restricted to URLs that start with the selected values. The
 * constructor hands the base view a title-bearing series built from the request, then keeps the
 * selection for two later uses. The first is the state key, which includes a hash of the
 * selection. The second is the SQL filter, which the base class pulls in through appendFilter
 * after appendColumns has added per-agent counts.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

public final class EventsForUrlOvertime
        extends AbstractOverTimeView
{
    /**
     * The selected URL values; hashed into the state key.
     */
    private final List<String> ids;
    /**
     * Built lazily, so the SQL text is produced only when appendFilter runs.
     */
    private final SqlMatchCondition filter;

    public EventsForUrlOvertime(final Supplier<Connection> connectionSupplier,
                                final uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest responseCode)
    {
        // createFilter must be static because no instance members can be used before super
        // returns.
        super(connectionSupplier, responseCode, createFilter(responseCode), "events_for_url_overtime");
        // Captures the request, so the match reads its selection each time getMatch is called.
        filter = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlStartsWith(responseCode.getSelection());
        ids = responseCode.getSelection();
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition()
    {
        // The state key joins the base key with a prefix-match marker and the URL ids, so different
        // selections and match kinds get different states.
        return OptimisedTableViewsKey.of(query.timeSample().toString() + "prefix" + OptimisedTableViewsKey.joinAndHash(ids),
                                                "",
                                                "",
                                                query.userAgent(),
                                                query.dateRange(),
                                                query.displayType(),
                                                "events_for_url_overtime");
    }

    @Override
    protected final void appendColumns(final StringBuilder stringBuilder)
    {
        // Expands the query's user agent into its members and appends one count column per member.
        uk.co.mivotor.analyser.db.tables.LogQueries.appendAgentCounts(query.userAgents().expandAgent(query.userAgent()),
                                                                          stringBuilder);
    }

    @Override
    protected final void appendFilter(final StringBuilder stringBuilder)
    {
        // The leading AND means this fragment extends a condition already written to the builder.
        stringBuilder.append(" AND ");
        stringBuilder.append(filter.getMatch());
    }

    /**
     * Pairs the translated events title with the request to form the series handed to the base
     * view.
     */
    private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createFilter(final uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest responseCode)
    {
        return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(uk.co.mivotor.ui.a.Translations.translate("directories.time_series.events.title"),
                                                                   responseCode);
    }
}
