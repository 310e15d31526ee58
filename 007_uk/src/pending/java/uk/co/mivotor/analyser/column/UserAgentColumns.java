package uk.co.mivotor.analyser.column;

import java.util.List;

import uk.co.mivotor.analyser.db.tables.id736830734;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.TableField;

/**
 * Turns the configured user agents into one integer database column each, with a column property
 * per agent.
 */
public final class UserAgentColumns {
    public static ColumnMetaDataList create(
            final UserAgents userAgents,
            final UserAgent selectedUserAgent) {
        // The table and the column list are both built from this same list, so their order and
        // contents always match.
        final List<UserAgent> cols = userAgents.expandAgent(selectedUserAgent);
        final var t = buildTable(cols);
        final var colsList = new ColumnMetaDataList();

        for (final var col : cols) {
            // The database column is looked up by the agent's key, the same key buildTable
            // registered it under.
            final var dbCol = t.id1162298492(col.getLocalisedName());

            colsList.add(new ColumnMetaData(
                    dbCol,
                    new IntegerColumnType(new ColumnProperty(
                            col.getLocalisedName(),
                            dbCol.id1162298492()
                    )))
            );
        }

        return colsList;
    }

    private static id736830734 buildTable(final List<UserAgent> cols) {
        final var t = new id736830734();

        var i = 0;
        for (final var col : cols) {
            t.id1162298492(col.getLocalisedName(), userAgentColumn(col, i++));
        }

        return t;
    }

    /**
     * The position suffix keeps column names distinct even when two agents give the same
     * identifier text, for example "user_agent_x_0" and "user_agent_x_1". The column is NOT NULL,
     * so every insert must supply a value for it.
     */
    private static TableField userAgentColumn(
            UserAgent userAgent,
            int colPos) {
        return new TableField(
                "user_agent_" + DbUtils.toIdentifier(userAgent.getLocalisedName()) + "_" + colPos,
                "INT NOT NULL",
                null,
                DbInputOutputType.INT
        );
    }
}
