/*
 * Materialises referrer counts for a set of URLs. It groups the matching log lines by referer,
 * adds each group's share of all matching lines, and stores the rows under a key built from the
 * request's settings. A precomputed table matches only the default sort with no search text.
 * subTableSql copies rows out of a populated table using a filter and the requested sort.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.config.ReferersConfig;
import uk.co.mivotor.db.utils.TableField;

public final class UrlReferrersTable
        extends AbstractView {

    private final ResponseCodesEventsRequest config;

    public UrlReferrersTable(
            final Supplier<Connection> getConn,
            final ResponseCodesEventsRequest config) {
        super("UrlReferrers",
                getConn,
                uk.co.mivotor.analyser.column.CompactColumnList.getColumns(),
                config);
        this.config = config;
    }

    @Override
    public final boolean isAvailable() {
        // True only when the search text is empty and the sort column equals the default one. In
        // that case getTableDefinition is given the same arguments as getDefaultTableDefinition.
        return config.getSearchText().isEmpty() &&
                ReferersConfig.DEFAULT_SORT.getSortColumnProperty().getDbFieldName().equals(
                        config.getSortData().getSortColumnProperty().getDbFieldName());
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition() {
        return OptimisedTableViewsKey.of(
                OptimisedTableViewsKey.joinAndHash(config.getUrls()),
                config.getSortData().getSortColumnProperty().getDbFieldName(),
                config.getSearchText(),
                config.getUserAgent(),
                config.getDateRange(),
                config.getBotVerificationDisplayType(),
                "UrlReferrers"
        );
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition() {

        // Same key as getTableDefinition, except that the sort column is the default one and the
        // search text is empty.
        return OptimisedTableViewsKey.of(
                OptimisedTableViewsKey.joinAndHash(config.getUrls()),
                ReferersConfig.DEFAULT_SORT.getSortColumnProperty().getDbFieldName(),
                "",
                config.getUserAgent(),
                config.getDateRange(),
                config.getBotVerificationDisplayType(),
                "UrlReferrers"
        );
    }

    @Override
    protected final TableField keyColumn() {
        return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.REFERER;
    }

    @Override
    protected final String populateSql(final String tableName) {
        return referrersQuery(tableName);
    }

    @Override
    protected final String subTableSql(final String tableName,
                                      final String fromTable,
                                      final uk.co.mivotor.analyser.j.SqlCondition filterConfig) {
        // Copies rows into the table named by fromTable from tableName, using the same column
        // list. Rows are filtered by filterConfig and ordered by the request's sort, whereas the
        // populate query always uses the default sort.
        final StringBuilder query = new StringBuilder();

        query.append("INSERT INTO ");
        query.append(fromTable);
        query.append(" (").append(joinedColumnNames()).append(") ");

        query.append("SELECT ").append(joinedColumnNames());
        query.append(" FROM ").append(tableName);

        appendWhere(filterConfig, query);
        appendOrderBy(config.getSortData(), query);

        return query.toString();
    }

    private String referrersQuery(final String tableName) {
        final StringBuilder query = new StringBuilder();

        query.append("INSERT INTO ");
        query.append(tableName);
        // The column list must name exactly three columns, in the order referer, event count,
        // percentage, to match the select below.
        query.append(" (").append(joinedColumnNames()).append(") ");

        query.append("SELECT ");
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.LogColumn.REFERER.columnName()).append(", ");
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName()).append(", ");
        // Multiplying by 100.0 forces decimal arithmetic: 1 of 3 events yields 33.33… instead of
        // the 33 that integer division would give.
        query.append("g.").append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName()).
                append(" * 100.0 / t.total_events AS ").append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PERCENT_EVENTS.getName());

        query.append(" FROM (");
        query.append("SELECT ")
                .append(uk.co.mivotor.analyser.db.tables.LogColumn.REFERER.columnName())
                .append(", COUNT(*) AS ").append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName());
        query.append(" FROM ");
        query.append("log_file_line");
        appendWhere(query);
        query.append(" GROUP BY ").append(uk.co.mivotor.analyser.db.tables.LogColumn.REFERER.columnName()).append(" ");
        query.append(") g ");

        // The single-row total is cross joined onto every group. Both subqueries use the same
        // appendWhere, so each share is measured against exactly the lines that were grouped.
        query.append("CROSS JOIN (");
        query.append("SELECT COUNT(*) AS total_events");
        query.append(" FROM ");
        query.append("log_file_line");
        appendWhere(query);
        query.append(") t ");

        appendOrderBy(ReferersConfig.DEFAULT_SORT, query);

        return query.toString();
    }

    @Override
    protected final SortData getDefaultSort() {
        return ReferersConfig.DEFAULT_SORT;
    }

    /**
     * The user agent, bot verification and date range filters are appended in this order, and the
     * URL condition is always joined last with AND.
     */
    private void appendWhere(final StringBuilder query) {
        query.append(" WHERE ");

        uk.co.mivotor.analyser.db.tables.LogQueries.appendUserAgentFilter(
                config.getUserAgent(), query);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendBotVerificationFilter(
                config.getBotVerificationDisplayType(), config.getUserAgent(), query);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendDateRange(
                config.getDateRange(), query);

        query.append(" AND ");
        query.append(uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(
                config.getUrls()));
    }
}
