package uk.co.mivotor.analyser.db.tables;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/**
 * Column definitions for the user_agent_match table. The getters cast their argument to
 * UserAgentRow.
 */
public final class UserAgentMatchTable {

    public static final TableField ID = new TableField(
            "id",
            "INTEGER NOT NULL PRIMARY KEY",
            m -> ((UserAgentRow) m).id(),
            DbInputOutputType.INT
    );

    public static final TableField USER_AGENT_ID = new TableField(
            "user_agent_id",
            "INT NOT NULL",
            m -> ((UserAgentRow) m).userAgentId(),
            DbInputOutputType.INT
    );

    public static final TableField REGEX = new TableField(
            "regex",
            "VARCHAR(10000)",
            m -> ((UserAgentRow) m).match(),
            DbInputOutputType.STRING
    );

    /**
     * An unmodifiable view over a fixed-size list. The list order is the order exposed by
     * getColumns().
     */
    private final static List<TableField> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            ID,
            USER_AGENT_ID,
            REGEX
    ));

    public static List<TableField> getColumns() {
        return COLUMNS;
    }


    /**
     * Returns the qualified name of the column. In SQL statements should use this instead of the column name,
     * as it disambiguates the column from columns with the same names in different tables.
     */
    public static String qualifiedName(final TableField column) {
        // Example: a column named "regex" becomes "user_agent_match.regex".
        return "user_agent_match." + column.getName();
    }
}
