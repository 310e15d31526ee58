package uk.co.mivotor.analyser.db.tables;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id606827368;

/**
 * Column definitions for the user_agent_match table. The getters cast their argument to
 * id1369318439.
 */
public final class UserAgentMatchTable {

    public static final id606827368 ID = new id606827368(
            "id",
            "INTEGER NOT NULL PRIMARY KEY",
            m -> ((id1369318439) m).id1162298492(),
            DbInputOutputType.INT
    );

    public static final id606827368 USER_AGENT_ID = new id606827368(
            "user_agent_id",
            "INT NOT NULL",
            m -> ((id1369318439) m).id(),
            DbInputOutputType.INT
    );

    public static final id606827368 REGEX = new id606827368(
            "regex",
            "VARCHAR(10000)",
            m -> ((id1369318439) m).id1088776601(),
            DbInputOutputType.STRING
    );

    /**
     * An unmodifiable view over a fixed-size list. The list order is the order exposed by
     * getColumns().
     */
    private final static List<id606827368> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            ID,
            USER_AGENT_ID,
            REGEX
    ));

    public static List<id606827368> getColumns() {
        return COLUMNS;
    }


    /**
     * Returns the qualified name of the column. In SQL statements should use this instead of the column name,
     * as it disambiguates the column from columns with the same names in different tables.
     */
    public static String qualifiedName(final id606827368 column) {
        // Example: a column named "regex" becomes "user_agent_match.regex".
        return "user_agent_match." + column.id1162298492();
    }
}
