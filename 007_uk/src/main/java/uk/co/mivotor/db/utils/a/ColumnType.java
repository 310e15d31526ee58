package uk.co.mivotor.db.utils.a;

/** Fixed SQL type for a {@link id} column. */
public enum ColumnType {
  /**
   * The text is pasted into CREATE TABLE as the column's type and constraints.
   */
  TEXT_NOT_NULL("TEXT NOT NULL"),
  INTEGER_NOT_NULL_DEFAULT_ZERO("INTEGER NOT NULL DEFAULT 0");

  private final String sqlDefinition;

  ColumnType(String sqlDefinition) {
    this.sqlDefinition = sqlDefinition;
  }

  public String sqlDefinition() {
    return sqlDefinition;
  }
}
