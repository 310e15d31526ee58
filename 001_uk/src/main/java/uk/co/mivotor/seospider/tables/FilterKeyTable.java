/*
 * Builds a table for every FilterKeyType constant on one shared connection, by handing
 * EnumKeyedTables the enum class, its values and the FilterKeyTable2 constructor.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterKeyTable extends EnumKeyedTables<FilterKeyType, FilterKeyTable2> {
    public FilterKeyTable(Connection connection) {
        super(FilterKeyType.class, FilterKeyType.values(), FilterKeyTable2::new, connection);
    }
}
