/*
 * Lists the ten duplicate categories, each paired with a constructor for its table-operations
 * class that takes a JDBC Connection. createTableOps builds a fresh instance for a given
 * connection, while getTableOps asks DbContext for the one it holds for the category. Table names
 * come from the constant's name, so TITLE maps to duplicates_TITLE and TITLE_string_set. Renaming
 * a constant therefore changes the names the code uses for its tables.
 */
package uk.co.mivotor.seospider.storage.db;

import java.sql.Connection;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.tables.AbstractDuplicateTable;
import uk.co.mivotor.seospider.tables.H1DuplicateTable;
import uk.co.mivotor.seospider.tables.H2Database;
import uk.co.mivotor.seospider.tables.MetaDescriptionDuplicateTable;
import uk.co.mivotor.seospider.tables.MetaKeywordTable;
import uk.co.mivotor.seospider.tables.SocialOgDescriptionDuplicateTable;
import uk.co.mivotor.seospider.tables.SocialOgTitleTable;
import uk.co.mivotor.seospider.tables.SocialXDescriptionTable;
import uk.co.mivotor.seospider.tables.SocialXTitleTable;
import uk.co.mivotor.seospider.tables.TitleTable;
import uk.co.mivotor.seospider.tables.UrlDuplicateTable;

public enum DuplicateProcessorType {

    URL(UrlDuplicateTable::new),
    TITLE(TitleTable::new),
    META_DESCRIPTION(MetaDescriptionDuplicateTable::new),
    META_KEYWORD(MetaKeywordTable::new),
    H1(H1DuplicateTable::new),
    H2(H2Database::new),
    SOCIAL_OG_TITLE(SocialOgTitleTable::new),
    SOCIAL_OG_DESCRIPTION(SocialOgDescriptionDuplicateTable::new),
    SOCIAL_X_TITLE(SocialXTitleTable::new),
    SOCIAL_X_DESCRIPTION(SocialXDescriptionTable::new);
    
    private static final String STRING_SET = "string_set";

    private final Function<Connection, AbstractDuplicateTable> mTableOpsFactory;

    DuplicateProcessorType(Function<Connection, AbstractDuplicateTable> factory) {
        mTableOpsFactory = factory;
    }

    /**
     * Does not use the factory; DbContext decides which instance to return for this category.
     */
    public final AbstractDuplicateTable getTableOps(DbContext db) {
        return db.getLocalDuplicateTable(this);
    }

    public final AbstractDuplicateTable createTableOps(Connection connection) {
        return mTableOpsFactory.apply(connection);
    }
    
    public final String getTableName() {
        return "duplicates_" + name();
    }
    
    public final String getStringSetTableName() {
        return name() + "_" + STRING_SET;
    }
    
}
