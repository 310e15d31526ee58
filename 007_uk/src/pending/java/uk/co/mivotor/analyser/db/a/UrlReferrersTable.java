package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1624726030;
import uk.co.mivotor.analyser.project.config.ReferersConfig;
import uk.co.mivotor.db.utils.TableField;

public final class UrlReferrersTable
        extends id795471378 {

    private final id1624726030 config;

    public UrlReferrersTable(
            final Supplier<Connection> getConn,
            final id1624726030 config) {
        super("UrlReferrers",
                getConn,
                uk.co.mivotor.analyser.column.id1369318439.id1162298492(),
                config);
        this.config = config;
    }

    /**
     * This is true only when there is no search text and the sort column is the default referer
     * sort column.
     */
    @Override
    public final boolean b_() {
        return config.id2067973746().isEmpty() &&
                ReferersConfig.id1162298492.id().id().equals(
                        config.id950495942().id().id());
    }

    @Override
    public final id1237872318 c_() {
        return id1237872318.id1162298492(
                id1237872318.id1162298492(config.id736830734()),
                config.id950495942().id().id(),
                config.id2067973746(),
                config.id222405990(),
                config.id(),
                config.id1088776601(),
                "UrlReferrers"
        );
    }

    /**
     * This is the default query: the default sort column with an empty search string, and the
     * other settings kept from the current config.
     */
    @Override
    public final id1237872318 d_() {

        return id1237872318.id1162298492(
                id1237872318.id1162298492(config.id736830734()),
                ReferersConfig.id1162298492.id().id(),
                "",
                config.id222405990(),
                config.id(),
                config.id1088776601(),
                "UrlReferrers"
        );
    }

    @Override
    protected final TableField id1792046545() {
        return uk.co.mivotor.analyser.db.tables.id1017830957.id320735032;
    }

    @Override
    protected final String id1162298492(final String tableName) {
        return referrersQuery(tableName);
    }

    @Override
    protected final String id1162298492(final String tableName,
                                      final String fromTable,
                                      final uk.co.mivotor.analyser.j.id1088776601 filterConfig) {
        final StringBuilder query = new StringBuilder();

        query.append("INSERT INTO ");
        query.append(fromTable);
        query.append(" (").append(id491830274()).append(") ");

        query.append("SELECT ").append(id491830274());
        query.append(" FROM ").append(tableName);

        id1162298492(filterConfig, query);
        id1162298492(config.id950495942(), query);

        return query.toString();
    }

    /**
     * Groups lines by referer and cross-joins the total line count to get each referer's
     * percentage. For example, 30 of 120 lines gives 25.0. The * 100.0 forces floating-point
     * division. Both subqueries must use the same filter, or the percentages will not share a
     * base.
     */
    private String referrersQuery(final String tableName) {
        final StringBuilder query = new StringBuilder();

        query.append("INSERT INTO ");
        query.append(tableName);
        query.append(" (").append(id491830274()).append(") ");

        query.append("SELECT ");
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.id1302779386.REFERER.id222405990()).append(", ");
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.id1017830957.id222405990.id1162298492()).append(", ");
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.id1017830957.id222405990.id1162298492()).
                append(" * 100.0 / t.total_events AS ").append(uk.co.mivotor.analyser.db.tables.id1017830957.id1792046545.id1162298492());

        query.append(" FROM (");
        query.append("SELECT ")
                .append(uk.co.mivotor.analyser.db.tables.id1302779386.REFERER.id222405990())
                .append(", COUNT(*) AS ").append(uk.co.mivotor.analyser.db.tables.id1017830957.id222405990.id1162298492());
        query.append(" FROM ");
        query.append("log_file_line");
        appendWhere(query);
        query.append(" GROUP BY ").append(uk.co.mivotor.analyser.db.tables.id1302779386.REFERER.id222405990()).append(" ");
        query.append(") g ");

        query.append("CROSS JOIN (");
        query.append("SELECT COUNT(*) AS total_events");
        query.append(" FROM ");
        query.append("log_file_line");
        appendWhere(query);
        query.append(") t ");

        // The result is always ordered by the default referer sort, regardless of the configured
        // sort.
        id1162298492(ReferersConfig.id1162298492, query);

        return query.toString();
    }

    @Override
    protected final SortData a_() {
        return ReferersConfig.id1162298492;
    }

    /**
     * Writes " WHERE ", then the config-derived conditions, then " AND " and a final condition.
     * The filters before " AND " must therefore leave the clause valid without a trailing
     * connector.
     */
    private void appendWhere(final StringBuilder query) {
        query.append(" WHERE ");

        uk.co.mivotor.analyser.db.tables.id1525003046.id1162298492(
                config.id222405990(), query);
        uk.co.mivotor.analyser.db.tables.id1525003046.id1162298492(
                config.id1088776601(), config.id222405990(), query);
        uk.co.mivotor.analyser.db.tables.id1525003046.id1162298492(
                config.id(), query);

        query.append(" AND ");
        query.append(uk.co.mivotor.analyser.db.tables.id1525003046.id1162298492(
                config.id736830734()));
    }
}
