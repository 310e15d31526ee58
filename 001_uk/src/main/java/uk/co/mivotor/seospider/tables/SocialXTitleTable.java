package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/** Duplicate table for social X titles. */
public final class SocialXTitleTable extends AbstractDuplicateTable {
  /** Create a new social x title table. */
  public SocialXTitleTable(Connection connection) {
    // All behaviour comes from the base class; only the processor type differs.
    super(connection, DuplicateProcessorType.SOCIAL_X_TITLE);
  }
}
