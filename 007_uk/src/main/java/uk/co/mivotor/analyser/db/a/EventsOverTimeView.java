/*
 * An over-time view of events for one selected URL. The selection feeds the title, the table key
 * and the SQL filter, and the selected user agent is expanded into a list for the column SQL.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

/**
 * Events over time view.
 */
public final class EventsOverTimeView extends AbstractOverTimeView {

    private final MatchProvider urlMatch;
    private final List<String> urlParts;

    public EventsOverTimeView(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest selection) {
        super(connectionSupplier, selection, createTitle(selection), "events_for_url_overtime");
        // The lambda defers building the URL condition until appendFilter asks for it.
        this.urlMatch = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(selection.getSelection());
        this.urlParts = selection.getSelection();
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition() {
        // The time sample and a hash of the URL parts form the key's first part, so different URLs
        // or samples get distinct tables.
        return OptimisedTableViewsKey.of(query.timeSample().toString() +
                                                           OptimisedTableViewsKey.joinAndHash(urlParts), "", "",
                                                   query.userAgent(), query.dateRange(),
                                                   query.displayType(),
                                                   "events_for_url_overtime");
    }

    @Override
    protected final void appendColumns(final StringBuilder filterSql) {
        // The chosen user agent is expanded into a list, and that list is handed to
        // appendAgentCounts to write into the column SQL.
        List urlPrefixes = query.userAgents().expandAgent(
                query.userAgent());
        uk.co.mivotor.analyser.db.tables.LogQueries.appendAgentCounts(urlPrefixes, filterSql);
    }

    @Override
    protected final void appendFilter(final StringBuilder filterSql) {
        // The leading AND means the builder must already hold a condition for the result to stay
        // valid SQL.
        filterSql.append(" AND ");
        filterSql.append(urlMatch.getMatch());
    }

    private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createTitle(final uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest selection) {
        return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
                uk.co.mivotor.ui.a.Translations.translate("urls.time_series.events.title"), selection);
    }

}
