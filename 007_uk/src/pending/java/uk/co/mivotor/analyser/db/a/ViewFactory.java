package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

public final class ViewFactory
{
    public static id2019911509 createMaster(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id1624726030 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_MASTER,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> "",
                filter);
    }

    public static id2019911509 createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id1624726030 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id1162298492(tabConfig.id736830734()),
                filter);
    }

    /**
     * This differs from createDetail only in which table helper builds the detail source.
     */
    public static id2019911509 createDetailFromTable(final Supplier<Connection> connectionSupplier,
                                                                final uk.co.mivotor.analyser.project.api.responsecodes.id1624726030 tabConfig,
                                                                final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id1088776601(tabConfig.id736830734()),
                filter);
    }

    /**
     * These overloads are chosen by the static type of the tab config. Each overload picks a
     * different helper for the detail source. All of them share the same master source and view
     * type.
     */
    public static id2019911509 createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id371250100 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id795471378(tabConfig.id736830734()),
                filter);
    }

    public static id2019911509 createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2104310194 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id1792046545(tabConfig.id736830734()),
                filter);
    }

    public static id2019911509 createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id736830734 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id222405990(tabConfig.id736830734()),
                filter);
    }

    public static id2019911509 createDetail(final Supplier<Connection> connectionSupplier,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id1088776601 tabConfig,
                                                       final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 filter)
    {
        return new id2019911509(connectionSupplier,
                tabConfig,
                id1547366948.VIEW_TYPE_DETAIL,
                () -> id1237872318.id1162298492(tabConfig.id736830734()),
                () -> uk.co.mivotor.analyser.db.tables.id1525003046.id(tabConfig.id736830734()),
                filter);
    }
}
