/*
 * Duplicate-handling table bound to the given connection with processor type H2.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H2Database extends AbstractDuplicateTable {

  public H2Database(Connection conn) {
    super(conn, DuplicateProcessorType.H2);
  }

}
