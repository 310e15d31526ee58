/*
 * Maps each kind of duplicate check to a factory that builds its table operations from a JDBC
 * connection, and derives its table names from the constant's name. getTableOps asks the
 * DbContextManager for the operations, while createTableOps builds a fresh instance on the given
 * connection.
 */
package uk.co.mivotor.seospider.storage.db;

import java.sql.Connection;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.db.DuplicateTableOperations;
import uk.co.mivotor.seospider.db.H1DuplicateTableOperations;
import uk.co.mivotor.seospider.db.H2DuplicateTable;
import uk.co.mivotor.seospider.db.MetaDescriptionDuplicateTable;
import uk.co.mivotor.seospider.db.MetaKeywordDuplicateTable;
import uk.co.mivotor.seospider.db.TitleDuplicateTable;
import uk.co.mivotor.seospider.db.UrlDuplicateTable;

public enum DuplicateProcessorType {
    URL(UrlDuplicateTable::new),
    TITLE(TitleDuplicateTable::new),
    META_DESCRIPTION(MetaDescriptionDuplicateTable::new),
    META_KEYWORD(MetaKeywordDuplicateTable::new),
    H1(H1DuplicateTableOperations::new),
    H2(H2DuplicateTable::new);

    private static final String STRING_SET = "string_set";

    /**
     * Applied by createTableOps; the constructor reference makes a new operations object on every
     * call.
     */
    private final Function<Connection, DuplicateTableOperations> mTableOpsFactory;

    DuplicateProcessorType(Function<Connection, DuplicateTableOperations> tableOpFactory) {
        this.mTableOpsFactory = tableOpFactory;
    }

    public final DuplicateTableOperations getTableOps(DbContextManager dataProvider) {
        return dataProvider.tableOpsFor(this);
    }

    public final DuplicateTableOperations createTableOps(Connection connection) {
        return mTableOpsFactory.apply(connection);
    }

    /**
     * For example TITLE gives "duplicates_TITLE", so renaming a constant changes which table it
     * uses.
     */
    public final String getTableName() {
        return "duplicates_" + name();
    }

    public final String getStringSetTableName() {
        // For example H1 gives "H1_string_set".
        return name() + "_" + STRING_SET;
    }
}
