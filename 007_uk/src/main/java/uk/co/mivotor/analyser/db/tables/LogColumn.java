/*
 * Describes every column of the HTTP request log table and how to fill each one from a parsed log
 * line. Each constant pairs a TableField, mostly copied from the matching UrlSummaryTable column,
 * with a binder that writes the value into an insert statement at a fixed parameter index and a
 * provider that returns the same value as a plain object. ID is never filled from a row: its
 * binder does nothing, and columnsWithoutId and rowData skip it. The other seventeen constants
 * therefore line up, in declaration order, with parameters 1 to 17 and with the entries of
 * rowData.
 */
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
   * ID's binder is empty and its provider returns null; columnsWithoutId and rowData both leave ID
   * out, so neither is used when a row's values are gathered.
   */
  ID(new TableField(UrlSummaryTable.ID.getName(), UrlSummaryTable.ID.getType(),
      UrlSummaryTable.ID.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> {
  }, (row, importEventId, userAgentId, botVerification) -> null),
  /**
   * Each binder's parameter index equals the constant's ordinal: TIMESTAMP is ordinal 1 and binds
   * parameter 1. Inserting, removing or reordering a constant therefore means renumbering every
   * binder after it. The binder wraps the epoch-millisecond value in a java.sql.Timestamp, while
   * the provider returns the raw number.
   */
  TIMESTAMP(new TableField(UrlSummaryTable.TIMESTAMP.getName(), UrlSummaryTable.TIMESTAMP.getType(),
      UrlSummaryTable.TIMESTAMP.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setTimestamp(
          1,
          new Timestamp(row.getTimeStamp())),
      (row, importEventId, userAgentId, botVerification) -> row.getTimeStamp()),
  RESPONSE_CODE(new TableField(UrlSummaryTable.RESPONSE_CODE.getName(), UrlSummaryTable.RESPONSE_CODE.getType(),
      UrlSummaryTable.RESPONSE_CODE.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          2,
          row.getResponseCode()),
      (row, importEventId, userAgentId, botVerification) -> row.getResponseCode()),
  RESPONSE_BYTES(new TableField(UrlSummaryTable.RESPONSE_BYTES.getName(), UrlSummaryTable.RESPONSE_BYTES.getType(),
      UrlSummaryTable.RESPONSE_BYTES.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setLong(
          3,
          row.getResponseBytes()),
      (row, importEventId, userAgentId, botVerification) -> row.getResponseBytes()),
  TIME_TAKEN_MS(new TableField(UrlSummaryTable.TIME_TAKEN_MS.getName(), UrlSummaryTable.TIME_TAKEN_MS.getType(),
      UrlSummaryTable.TIME_TAKEN_MS.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setLong(
          4,
          row.getTimeTakenMs()),
      (row, importEventId, userAgentId, botVerification) -> row.getTimeTakenMs()),
  REMOTE_HOST(new TableField(UrlSummaryTable.REMOTE_HOST.getName(), UrlSummaryTable.REMOTE_HOST.getType(),
      UrlSummaryTable.REMOTE_HOST.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          5,
          row.getRemoteHost()),
      (row, importEventId, userAgentId, botVerification) -> row.getRemoteHost()),
  URL(new TableField(UrlSummaryTable.URL.getName(), UrlSummaryTable.URL.getType(),
      UrlSummaryTable.URL.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          6,
          row.getRequestUri()),
      (row, importEventId, userAgentId, botVerification) -> row.getRequestUri()),
  METHOD(new TableField(UrlSummaryTable.METHOD.getName(), UrlSummaryTable.METHOD.getType(),
      UrlSummaryTable.METHOD.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          7,
          row.getMethod()),
      (row, importEventId, userAgentId, botVerification) -> row.getMethod()),
  HTTP_VERSION(new TableField(UrlSummaryTable.HTTP_VERSION.getName(), UrlSummaryTable.HTTP_VERSION.getType(),
      UrlSummaryTable.HTTP_VERSION.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          8,
          row.getHttpVersion()),
      (row, importEventId, userAgentId, botVerification) -> row.getHttpVersion()),
  REFERER(new TableField(UrlSummaryTable.REFERER.getName(), UrlSummaryTable.REFERER.getType(),
      UrlSummaryTable.REFERER.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          9,
          row.getReferer()),
      (row, importEventId, userAgentId, botVerification) -> row.getReferer()),
  /**
   * The constant takes its definition from UrlSummaryTable.USER_AGENT, the raw header text, and is
   * separate from the numeric USER_AGENT_ID column below.
   */
  USER_AGENT_STRING(new TableField(UrlSummaryTable.USER_AGENT.getName(), UrlSummaryTable.USER_AGENT.getType(),
      UrlSummaryTable.USER_AGENT.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          10,
          row.getUserAgent()),
      (row, importEventId, userAgentId, botVerification) -> row.getUserAgent()),
  CONTENT_TYPE(new TableField(UrlSummaryTable.CONTENT_TYPE.getName(), UrlSummaryTable.CONTENT_TYPE.getType(),
      UrlSummaryTable.CONTENT_TYPE.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          11,
          row.getContentType()),
      (row, importEventId, userAgentId, botVerification) -> row.getContentType()),
  /**
   * This column is defined inline rather than from UrlSummaryTable, and its value comes from the
   * caller, not the row.
   */
  IMPORT_EVENT_ID(new TableField("import_event", "INT NOT NULL", DbInputOutputType.INT),
      (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(12, importEventId),
      (row, importEventId, userAgentId, botVerification) -> importEventId),
  /**
   * The group id is derived from the content type through ContentGroupResolver. The binder and the
   * provider each call it separately, so a row's content type alone decides the stored group.
   */
  CONTENT_GROUP_ID(new TableField(UrlSummaryTable.CONTENT_GROUP_ID.getName(), UrlSummaryTable.CONTENT_GROUP_ID.getType(),
      UrlSummaryTable.CONTENT_GROUP_ID.getIoType()),
      (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          13,
          uk.co.mivotor.a.ContentGroupResolver.resolve(row.getContentType()).getId()),
      (row, importEventId, userAgentId, botVerification) -> uk.co.mivotor.a.ContentGroupResolver.resolve(row.getContentType()).getId()),
  /**
   * A null userAgentId becomes 0 in both the binder and the provider; for example, null binds
   * setInt(14, 0).
   */
  USER_AGENT_ID(new TableField("user_agent_id", "INT", DbInputOutputType.INT),
      (row, statement, importEventId, userAgentId, botVerification) -> {
        statement.setInt(14, userAgentId == null ? 0 : userAgentId);
      },
      (row, importEventId, userAgentId, botVerification) -> userAgentId == null ? 0 : userAgentId),
  /**
   * Unlike userAgentId, botVerification gets no null handling: both lambdas call code() on it, so
   * callers must always pass a status.
   */
  BOT_VERIFICATION_STATUS(new TableField(UrlSummaryTable.BOT_VERIFICATION_STATUS.getName(), UrlSummaryTable.BOT_VERIFICATION_STATUS.getType(),
      UrlSummaryTable.BOT_VERIFICATION_STATUS.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setInt(
          15,
          botVerification.code()),
      (row, importEventId, userAgentId, botVerification) -> botVerification.code()),
  COUNTRY_CODE(new TableField(UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getName(), UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getType(),
      UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setString(
          16,
          row.getCountryCode()),
      (row, importEventId, userAgentId, botVerification) -> row.getCountryCode()),
  /**
   * Being the last constant, CO2_GREEN binds the highest index, 17; a column appended after it
   * would take 18.
   */
  CO2_GREEN(new TableField(UrlSummaryTable.CO2_GREEN.getName(), UrlSummaryTable.CO2_GREEN.getType(),
      UrlSummaryTable.CO2_GREEN.getIoType()), (row, statement, importEventId, userAgentId, botVerification) -> statement.setDouble(
          17,
          row.getCo2GrammesGreen()),
      (row, importEventId, userAgentId, botVerification) -> row.getCo2GrammesGreen());

  /**
   * This is the definition returned by column() and gathered by columns() and columnsWithoutId().
   */
  private final TableField column;

  /**
   * Sets this column's value on an insert statement.
   */
  private final RowBinder binder;

  /**
   * Supplies this column's value for a row.
   */
  private final RowDataProvider rowData;

  LogColumn(TableField column, RowBinder binder, RowDataProvider rowData) {
    this.column = column;
    this.binder = binder;
    this.rowData = rowData;
  }

  /**
   * All eighteen definitions, including ID, in declaration order; Stream.toList returns an
   * unmodifiable list.
   */
  public static List<TableField> columns() {
    return Arrays.stream(values())
        .map(value -> value.column)
        .toList();
  }

  /**
   * Seventeen entries in the same order; entry i matches rowData entry i and binder parameter i +
   * 1, so entry 0 is TIMESTAMP.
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
      LogFileLine row, int importEventId, Integer userAgentId, BotVerificationStatus botVerification) {
    // A new mutable list is built on each call and ends up 17 values long. Entry 11, for example,
    // is importEventId, which matches parameter 12.
    List<Object> data = new ArrayList<>();

    for (LogColumn column : values()) {
      if (column == ID) {
        continue;
      }

      // Values are kept exactly as the providers return them, so TIMESTAMP appears as a number
      // rather than a Timestamp, and CONTENT_GROUP_ID runs the resolver again.
      data.add(column.rowData.getRowData(row, importEventId, userAgentId, botVerification));
    }

    return data;
  }
}
