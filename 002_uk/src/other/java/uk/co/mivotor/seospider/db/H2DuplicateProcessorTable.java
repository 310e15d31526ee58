/*
 * Fixes the base table type id142006137 to the DuplicateProcessorType.H2 variant and adds no
 * behaviour of its own.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H2DuplicateProcessorTable extends id142006137 {
   public H2DuplicateProcessorTable(Connection connection) {
      super(connection, DuplicateProcessorType.H2);
   }
}
