/*
 * Builds EventsView instances for URL, user-agent, referer, IP and country event requests. Each
 * method passes two suppliers: one hashes the selected values with joinAndHash, the other builds a
 * SQL condition with the matching LogQueries helper, except the master view, whose condition is an
 * empty string. Both are lambdas over tabConfig, so its values are read when the view calls them,
 * not when the factory runs.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

/**
 * The createDetail overloads are chosen by the compile-time type of the request argument.
 */
public final class ViewFactory
{
    /**
     * The only master-type view; it has the same URL hash as the detail views but supplies an
     * empty condition string.
     */
    public static EventsView createMaster(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_MASTER,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getUrls()),
                () -> "",
                filter);
    }

    /**
     * Detail view whose condition comes from LogQueries.urlEquals over the request's URLs.
     */
    public static EventsView createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getUrls()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(tabConfig.getUrls()),
                filter);
    }

    /**
     * Identical to the URL createDetail, hash supplier included, except that its condition comes
     * from LogQueries.urlStartsWith.
     */
    public static EventsView createDetailFromTable(final Supplier<Connection> connectionSupplier,
                                                                final uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest tabConfig,
                                                                final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getUrls()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlStartsWith(tabConfig.getUrls()),
                filter);
    }

    /**
     * Both the hash and the condition come from getUserAgentStrings, so they cover the same
     * values.
     */
    public static EventsView createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getUserAgentStrings()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.userAgentStringEquals(tabConfig.getUserAgentStrings()),
                filter);
    }

    /**
     * Both the hash and the condition come from getReferers.
     */
    public static EventsView createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.ReferersEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getReferers()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.refererEquals(tabConfig.getReferers()),
                filter);
    }

    /**
     * Both the hash and the condition come from getRemoteHosts.
     */
    public static EventsView createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.IPsEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.getRemoteHosts()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.remoteHostEquals(tabConfig.getRemoteHosts()),
                filter);
    }

    /**
     * Both the hash and the condition come from countryCodes.
     */
    public static EventsView createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.CountriesEventsRequest tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filter)
    {
        return new EventsView(connectionSupplier,
                tabConfig,
                ViewType.VIEW_TYPE_DETAIL,
                () -> OptimisedTableViewsKey.joinAndHash(tabConfig.countryCodes()),
                () -> uk.co.mivotor.analyser.db.tables.LogQueries.countryCodeEquals(tabConfig.countryCodes()),
                filter);
    }
}
