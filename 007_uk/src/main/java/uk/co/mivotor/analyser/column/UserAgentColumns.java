/*
 * Turns the selected user agent into one integer column for each agent it expands to. A registry
 * first maps each localised name to a generated INT NOT NULL field. Each agent's field is then
 * looked up and wrapped with its display name.
 */
package uk.co.mivotor.analyser.column;

import java.util.List;

import uk.co.mivotor.analyser.db.tables.ColumnRegistry;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.TableField;

public final class UserAgentColumns {
    public static ColumnMetaDataList create(
            final UserAgents userAgents,
            final UserAgent selectedUserAgent) {
        // The expansion order fixes both the column order and the numeric suffix each field
        // receives.
        final List<UserAgent> cols = userAgents.expandAgent(selectedUserAgent);
        final var t = buildTable(cols);
        final var colsList = new ColumnMetaDataList();

        for (final var col : cols) {
            final var dbCol = t.lookup(col.getLocalisedName());

            colsList.add(new ColumnMetaData(
                    dbCol,
                    new IntegerColumnType(new ColumnProperty(
                            col.getLocalisedName(),
                            dbCol.getName()
                    )))
            );
        }

        return colsList;
    }

    private static ColumnRegistry buildTable(final List<UserAgent> cols) {
        final var t = new ColumnRegistry();

        // The list position is appended to every field name, so two agents whose names convert to
        // the same identifier still get distinct fields, ending in _0 and _1.
        var i = 0;
        for (final var col : cols) {
            t.register(col.getLocalisedName(), userAgentColumn(col, i++));
        }

        return t;
    }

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
