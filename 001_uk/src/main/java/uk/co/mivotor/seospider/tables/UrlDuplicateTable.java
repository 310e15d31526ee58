/*
 * A duplicate-tracking table bound to DuplicateProcessorType.URL; all of its behaviour comes from
 * AbstractDuplicateTable.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class UrlDuplicateTable extends AbstractDuplicateTable {

  public UrlDuplicateTable(Connection connection) {
    super(connection, DuplicateProcessorType.URL);
  }
}
