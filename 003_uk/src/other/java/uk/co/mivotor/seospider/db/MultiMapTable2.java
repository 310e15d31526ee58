/*
 * Binds the MultiMapId enum, all its constants and the MultiMapTable constructor to one connection
 * through the EnumKeyedTable base.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class MultiMapTable2 extends EnumKeyedTable<MultiMapId, MultiMapTable> {

  public MultiMapTable2(Connection connection) {
    super(MultiMapId.class, MultiMapId.values(),
        MultiMapTable::new,
        connection);
  }

}
