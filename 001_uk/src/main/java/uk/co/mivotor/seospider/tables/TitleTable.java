package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/** Duplicate table for titles. */
public final class TitleTable extends AbstractDuplicateTable {
  /** Create a new title table. */
  public TitleTable(Connection connection) {
    // All behaviour comes from the base class; only the processor type differs.
    super(connection,
        DuplicateProcessorType.TITLE);
  }
}
