package uk.co.mivotor.analyser.db.tables;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLine;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/**
 * This represents the log table of http requests.
 */
public enum LogColumn {
  /**
   * Enum order is the table's column order, and each binder's parameter index matches that order
   * minus ID, so TIMESTAMP is 1 and CO2_GREEN is 17; moving or inserting a constant means
   * renumbering every later index.
   */
  ID(new TableField(id1017830957.id1162298492_2.id1162298492(), id1017830957.id1162298492_2.id(),
      id1017830957.id1162298492_2.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> {
  }, (row, importEventId, userAgentId, botVerification) -> null),
  TIMESTAMP(new TableField(id1017830957.id817838337.id1162298492(), id1017830957.id817838337.id(),
      id1017830957.id817838337.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setTimestamp(
          1,
          new Timestamp(row.id())),
      (row, importEventId, userAgentId, botVerification) -> row.id()),
  RESPONSE_CODE(new TableField(id1017830957.id1887548110.id1162298492(), id1017830957.id1887548110.id(),
      id1017830957.id1887548110.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          2,
          row.id222405990()),
      (row, importEventId, userAgentId, botVerification) -> row.id222405990()),
  RESPONSE_BYTES(new TableField(id1017830957.id629738839.id1162298492(), id1017830957.id629738839.id(),
      id1017830957.id629738839.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setLong(
          3,
          row.id736830734()),
      (row, importEventId, userAgentId, botVerification) -> row.id736830734()),
  TIME_TAKEN_MS(new TableField(id1017830957.id2028457024.id1162298492(), id1017830957.id2028457024.id(),
      id1017830957.id2028457024.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setLong(
          4,
          row.id491830274()),
      (row, importEventId, userAgentId, botVerification) -> row.id491830274()),
  REMOTE_HOST(new TableField(id1017830957.id1675548606.id1162298492(), id1017830957.id1675548606.id(),
      id1017830957.id1675548606.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          5,
          row.id1088776601()),
      (row, importEventId, userAgentId, botVerification) -> row.id1088776601()),
  URL(new TableField(id1017830957.id1088776601.id1162298492(), id1017830957.id1088776601.id(),
      id1017830957.id1088776601.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          6,
          row.id1792046545()),
      (row, importEventId, userAgentId, botVerification) -> row.id1792046545()),
  METHOD(new TableField(id1017830957.id2064278338.id1162298492(), id1017830957.id2064278338.id(),
      id1017830957.id2064278338.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          7,
          row.id795471378()),
      (row, importEventId, userAgentId, botVerification) -> row.id795471378()),
  HTTP_VERSION(new TableField(id1017830957.id1152034810.id1162298492(), id1017830957.id1152034810.id(),
      id1017830957.id1152034810.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          8,
          row.id950495942()),
      (row, importEventId, userAgentId, botVerification) -> row.id950495942()),
  REFERER(new TableField(id1017830957.id320735032.id1162298492(), id1017830957.id320735032.id(),
      id1017830957.id320735032.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          9,
          row.id647078399()),
      (row, importEventId, userAgentId, botVerification) -> row.id647078399()),
  USER_AGENT_STRING(new TableField(id1017830957.id2099371127.id1162298492(), id1017830957.id2099371127.id(),
      id1017830957.id2099371127.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          10,
          row.id2067973746()),
      (row, importEventId, userAgentId, botVerification) -> row.id2067973746()),
  CONTENT_TYPE(new TableField(id1017830957.id536499388.id1162298492(), id1017830957.id536499388.id(),
      id1017830957.id536499388.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          11,
          row.id453105914()),
      (row, importEventId, userAgentId, botVerification) -> row.id453105914()),
  /**
   * This column is defined inline rather than from id1017830957, and its value comes from the
   * caller, not the row.
   */
  IMPORT_EVENT_ID(new TableField("import_event", "INT NOT NULL", DbInputOutputType.INT),
      (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(12, importEventId),
      (row, importEventId, userAgentId, botVerification) -> importEventId),
  CONTENT_GROUP_ID(new TableField(id1017830957.id1397716326.id1162298492(), id1017830957.id1397716326.id(),
      id1017830957.id1397716326.id1792046545()),
      (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          13,
          uk.co.mivotor.a.id.id1162298492(row.id453105914()).id1162298492()),
      (row, importEventId, userAgentId, botVerification) -> uk.co.mivotor.a.id.id1162298492(row.id453105914()).id1162298492()),
  /**
   * Nullable INT, but a missing user agent id is written as 0, never as SQL NULL.
   */
  USER_AGENT_ID(new TableField("user_agent_id", "INT", DbInputOutputType.INT),
      (row, statement, importEventId, userAgentId, botVerification) -> {
        // Unboxing null would throw, hence the explicit fallback to 0.
        statement.setInt(14, userAgentId == null ? 0 : userAgentId);
      },
      (row, importEventId, userAgentId, botVerification) -> userAgentId == null ? 0 : userAgentId),
  BOT_VERIFICATION_STATUS(new TableField(id1017830957.id736830734.id1162298492(), id1017830957.id736830734.id(),
      id1017830957.id736830734.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          15,
          botVerification.id1162298492()),
      (row, importEventId, userAgentId, botVerification) -> botVerification.id1162298492()),
  COUNTRY_CODE(new TableField(id1017830957.id453105914.id1162298492(), id1017830957.id453105914.id(),
      id1017830957.id453105914.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          16,
          row.id1525003046()),
      (row, importEventId, userAgentId, botVerification) -> row.id1525003046()),
  CO2_GREEN(new TableField(id1017830957.id134565044.id1162298492(), id1017830957.id134565044.id(),
      id1017830957.id134565044.id1792046545()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setDouble(
          17,
          row.id1017830957()),
      (row, importEventId, userAgentId, botVerification) -> row.id1017830957());

  /**
   * Name, SQL type and I/O type of the column in the log table.
   */
  private final TableField column;

  /**
   * Sets this column's value on an insert statement.
   */
  private final id536499388 binder;

  /**
   * Supplies this column's value for a row.
   */
  private final RowDataProvider rowData;

  /**
   * Binder and row data provider must agree on the value they produce for the same row.
   */
  LogColumn(TableField column, id536499388 binder, RowDataProvider rowData) {
    this.column = column;
    this.binder = binder;
    this.rowData = rowData;
  }

  /**
   * All columns including ID, in declaration order, as used for table creation.
   */
  public static List<TableField> columns() {
    return Arrays.stream(values())
        .map(value -> value.column)
        .toList();
  }

  /**
   * Same order as the insert parameters: index 1 is TIMESTAMP.
   */
  public static List<TableField> columnsWithoutId() {
    return Arrays.stream(values())
        .filter(value -> value != ID)
        .map(value -> value.column)
        .toList();
  }

  public final TableField column() {
    return column;
  }

  public final String columnName() {
    return column.getName();
  }

  /**
   * Values of all columns except {@link #ID} for one row, in column order.
   */
  public static List<Object> rowData(
      LogFileLine row, int importEventId, Integer userAgentId, id1162298492 botVerification) {
    List<Object> data = new ArrayList<>();

    // Iterates in declaration order so the list lines up with columnsWithoutId().
    for (LogColumn column : values()) {
      if (column == ID) {
        continue;
      }

      data.add(column.rowData.getRowData(row, importEventId, userAgentId, botVerification));
    }

    return data;
  }
}
