/*
 * Sets up the log-line table for user agents: rows are grouped by the user-agent string, stored
 * under UrlSummaryTable.USER_AGENT, and aggregated in LabelledEntry objects. The table keys it
 * builds combine the sort column and search text with the request's user-agent, date-range and
 * bot-verification settings. The view reports itself available only when there is no search text
 * and the sort column is the tab's default.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UserAgentsTabConfig;

/**
 * Users Agents
 */
public final class UserAgentsView extends AbstractLogLineTable
{
    public UserAgentsView(final Supplier<Connection> connectionSupplier,
                          final uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsRequest tabConfig,
                          final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback viewQuery)
    {
        super("UserAgents",
                connectionSupplier,
                uk.co.mivotor.analyser.column.ExtraColumnList.getColumns(),
                tabConfig,
                viewQuery);
    }

    @Override
    public final boolean isAvailable()
    {
        // Only the sort column's field name is compared, so sorting the default column in the
        // other direction still counts as available.
        return viewConfig.getSearchText()
                .isEmpty()
                && UserAgentsTabConfig.DEFAULT_SORT.getSortColumnProperty()
                .getDbFieldName()
                .equals(viewConfig.getSortData()
                        .getSortColumnProperty()
                        .getDbFieldName());
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition()
    {
        // Differs from the default key only in taking the sort column and search text from the
        // request.
        return OptimisedTableViewsKey.of(
                "",
                viewConfig.getSortData()
                        .getSortColumnProperty()
                        .getDbFieldName(),
                viewConfig.getSearchText(),
                viewConfig.getUserAgent(),
                viewConfig.getDateRange(),
                viewConfig.getBotVerificationDisplayType(),
                "UserAgents");
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition()
    {
        // Built with the default sort column and an empty search text, so a request in its default
        // state passes the same arguments as getTableDefinition.
        return OptimisedTableViewsKey.of("",
                UserAgentsTabConfig.DEFAULT_SORT.getSortColumnProperty()
                        .getDbFieldName(),
                "",
                viewConfig.getUserAgent(),
                viewConfig.getDateRange(),
                viewConfig.getBotVerificationDisplayType(),
                "UserAgents");
    }

    @Override
    protected final String keyOf(final LogLineRow dataRow)
    {
        return dataRow.userAgent();
    }

    @Override
    protected final uk.co.mivotor.db.utils.TableField keyColumn()
    {
        return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.USER_AGENT;
    }

    @Override
    protected final List sortResults(final Map values)
    {
        final List newValues = new ArrayList<>(values.values());

        // Ascending by count with ties ordered by key: counts 5, 2, 2 with keys c, b, a sort as
        // (2,a), (2,b), (5,c).
        newValues.sort(Comparator
                .<LabelledEntry>comparingLong(LogLineStats::count)
                .thenComparing(LabelledEntry::key));

        return newValues;
    }

    @Override
    protected final int writeResults(final String baseTableName,
                                                        final List requestedColumns)
    {
        // Every requested column is written through the inherited insertAll.
        return insertAll(baseTableName, requestedColumns);
    }

    @Override
    protected final SortData getDefaultSort()
    {
        return UserAgentsTabConfig.DEFAULT_SORT;
    }

    @Override
    protected final Mergeable newAggregate()
    {
        // A fresh LabelledEntry per aggregate, so no state is shared between groups.
        return new LabelledEntry();
    }
}
