/*
 * Binds the FilterKeyType enum, all its constants and the FilterKeyTable constructor to one
 * connection through the EnumKeyedTable base.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterKeyTable2 extends EnumKeyedTable<FilterKeyType, FilterKeyTable> {

  public FilterKeyTable2(Connection connection) {
    super(FilterKeyType.class, FilterKeyType.values(),
        FilterKeyTable::new,
        connection);
  }

}
