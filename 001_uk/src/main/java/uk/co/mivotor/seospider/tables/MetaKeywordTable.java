package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/** Duplicate table for meta keywords. */
public final class MetaKeywordTable extends AbstractDuplicateTable {
  /** Create a new meta keyword table. */
  public MetaKeywordTable(Connection connection) {
    // All behaviour comes from the base class; only the processor type differs.
    super(connection, DuplicateProcessorType.META_KEYWORD);
  }
}
