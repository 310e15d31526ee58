/*
 * Defines the four columns of the user_agent table. Each one pairs a name and an SQL type with an
 * extractor that reads the value from a row object, plus an input/output type. columns() returns
 * them as a fixed, immutable list in the order ID, NAME, GROUP_ID, SELECTED.
 */
package uk.co.mivotor.analyser.db.tables;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Column definitions for the user_agent table; each extractor casts the row object to UserAgentTableRow,
 * so any other type fails with ClassCastException.
 */
public final class UserAgentTable {

  public static final uk.co.mivotor.db.utils.TableField ID = new uk.co.mivotor.db.utils.TableField("id",
      "INTEGER NOT NULL PRIMARY KEY",
      o -> ((UserAgentTableRow) o).id(),
      DbInputOutputType.INT);

  public static final uk.co.mivotor.db.utils.TableField NAME = new uk.co.mivotor.db.utils.TableField("name",
      "VARCHAR(10000)",
      o -> ((UserAgentTableRow) o).name(),
      DbInputOutputType.STRING);

  public static final uk.co.mivotor.db.utils.TableField GROUP_ID = new uk.co.mivotor.db.utils.TableField("group_id",
      "INT NOT NULL",
      o -> ((UserAgentTableRow) o).groupId(),
      DbInputOutputType.INT);

  public static final uk.co.mivotor.db.utils.TableField SELECTED = new uk.co.mivotor.db.utils.TableField("selected",
      "BOOLEAN DEFAULT FALSE NOT NULL",
      o -> ((UserAgentTableRow) o).selected(),
      DbInputOutputType.BOOL);

  private static final List<uk.co.mivotor.db.utils.TableField> COLUMNS = List.of(ID, NAME, GROUP_ID, SELECTED);

  public static List<uk.co.mivotor.db.utils.TableField> columns() {
    return COLUMNS;
  }

  /**
   * Qualifies any given column with the user_agent table name; NAME gives user_agent.name.
   */
  public static String qualifiedName(uk.co.mivotor.db.utils.TableField column) {
    // @formatter:off;
    return "user_agent." + column.getName();
  }
}
