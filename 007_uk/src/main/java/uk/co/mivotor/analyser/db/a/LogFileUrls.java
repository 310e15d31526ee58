/*
 * Builds the per-URL table of response-code analysis from raw log lines in log_file_line. countSql
 * and filteredSql select the lines, mapRecord turns each result row into a LogLineRow, and keyOf
 * groups the lines by URL into UrlResponseStats aggregates created by newAggregate. sortResults
 * orders the aggregates, and writeResults inserts one row per URL with derived averages, shares
 * and per-user-agent counts. getTableDefinition and getDefaultTableDefinition build
 * OptimisedTableViewsKey values from the request. isAvailable reports whether the request matches
 * the unfiltered defaults. subTableSql copies rows from a source table into another table under
 * the request's filters.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.formula.eval.NotImplementedException;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterData;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterType;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;

public class LogFileUrls extends AbstractOptimizedView {

  /**
   * Default sort for the URLs tab. isAvailable and getDefaultTableDefinition both compare against
   * its database field name.
   */
  private static final SortData SORT_DATA = UrlsTabConfig.DEFAULT_SORT;
  /**
   * The request whose content group, filter, search text, sort, user agent and date range drive
   * every query and key built here.
   */
  private final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config;
  /**
   * Only URLs starting with one of these are read; empty reads every URL.
   */
  private final List<String> urlPrefixes;

  /**
   * Public entry point that passes an empty prefix list, so appendUrlPrefixes adds no URL
   * condition.
   */
  public LogFileUrls(
      Supplier<Connection> connection,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config,
      uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback projectConfig
  ) {
    this(connection, config, projectConfig, List.of());
  }

  /**
   * Stores the prefix list reference as given. Only appendUrlPrefixes reads it.
   */
  protected LogFileUrls(
      Supplier<Connection> connection,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config,
      uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback projectConfig,
      List<String> urlPrefixes
  ) {
    // The view is named "URLs", and its column set comes from ResponseCodeColumns for this
    // request.
    super("URLs", connection,
        uk.co.mivotor.analyser.column.ResponseCodeColumns.columns(config), config, projectConfig);
    this.config = config;
    this.urlPrefixes = urlPrefixes;
  }

  @Override
  protected String populateSql(String s) {
    // Any call fails with NotImplementedException. This view builds its SQL in countSql,
    // filteredSql and subTableSql instead.
    throw new NotImplementedException("Shouldn't be called");
  }

  @Override
  public boolean isAvailable() {
    // True only when all four hold: all content groups, the all-response-codes filter, empty
    // search text, and a sort on the default column. Only the sort column's database field name is
    // compared, so sorting that column in either direction still counts as the default.
    if (
        ContentGroup.ALL.equals(config.getContentGroup())
            && config.getResponseCodesFilterData().getResponseCodesFilterType()
            == ResponseCodesFilterType.RESPONSECODE_ALL
            && config.getSearchText().isEmpty()
            && SORT_DATA
            .getSortColumnProperty().getDbFieldName().equals(config.getSortData().getSortColumnProperty().getDbFieldName())
    ) {
      return true;
    }
    return false;
  }

  @Override
  public OptimisedTableViewsKey getTableDefinition() {
    // normalizeFilter changes the request's own filter data in place. For the all and inconsistent
    // filter types the key always carries a false use-last-response flag.
    var responseCodesFilterData = normalizeFilter(
        config.getResponseCodesFilterData());
    // Must stay equal to the "urls" literal in getDefaultTableDefinition so the two keys have the
    // same last part.
    var fileName = "urls";
    return OptimisedTableViewsKey.of(
        filterKey(config.getContentGroup(),
            responseCodesFilterData),
        config.getSortData().getSortColumnProperty().getDbFieldName(),
        config.getSearchText(),
        config.getUserAgent(),
        config.getDateRange(),
        config.getBotVerificationDisplayType(),
        fileName
    );
  }

  /**
   * Same key layout as getTableDefinition(), built from the unfiltered defaults: all content groups, all response
   * codes, the default sort and an empty search string.
   */
  @Override
  public OptimisedTableViewsKey getDefaultTableDefinition() {
    // A new filter set to the all-response-codes type stands in for the request's filter, so the
    // content-group and filter part of the key matches the unfiltered case.
    var responseCodesFilterData = new ResponseCodesFilterData();
    responseCodesFilterData
        .setResponseCodesFilterType(ResponseCodesFilterType.RESPONSECODE_ALL);
    return OptimisedTableViewsKey.of(
        filterKey(ContentGroup.ALL, responseCodesFilterData),
        SORT_DATA.getSortColumnProperty().getDbFieldName(),
        "",
        config.getUserAgent(),
        config.getDateRange(),
        config.getBotVerificationDisplayType(),
        "urls"
    );
  }

  @Override
  protected uk.co.mivotor.db.utils.TableField keyColumn() {
    // Rows of the URLs view are identified by the URL column of the summary table.
    return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
  }

  @Override
  protected LogLineRow mapRecord(ResultSet rs) throws SQLException {
    // Reads positions 1 to 10 in the order filteredSql selects them: id, URL, timestamp, response
    // bytes, green CO2, time taken, user agent id, response code, content type and content group
    // id. The last four strings are not selected and are set to empty.
    return new LogLineRow(
        rs.getLong(1),
        rs.getString(2),
        rs.getTimestamp(3),
        rs.getLong(4),
        rs.getDouble(5),
        rs.getLong(6),
        rs.getLong(7),
        rs.getLong(8),
        rs.getString(9),
        rs.getLong(10),
        "",
        "",
        "",""
    );
  }

  @Override
  protected String countSql() {
    // Uses the same FROM table, request conditions and prefix clause as filteredSql, so the count
    // covers exactly the rows that are read.
    var result = new StringBuilder();
    result.append("SELECT COUNT(*) ");
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "FROM {0} ",
        "log_file_line");
    appendConditions(config, result);
    // The prefix clause begins with AND, so it must come after the request conditions from
    // appendConditions.
    appendUrlPrefixes(result);
    return result.toString();
  }

  /**
   * The order of the selected columns must match the 1-based reads in mapRecord(ResultSet),
   * from ID at 1 to CONTENT_GROUP_ID at 10.
   */
  @Override
  protected String filteredSql() {
    var result = new StringBuilder();
    result.append("SELECT ");
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.ID.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.URL.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_BYTES.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.CO2_GREEN.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.TIME_TAKEN_MS.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_CODE.columnName()
    );
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0}, ",
        uk.co.mivotor.analyser.db.tables.LogColumn.CONTENT_TYPE.columnName());
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "{0} ",
        uk.co.mivotor.analyser.db.tables.LogColumn.CONTENT_GROUP_ID.columnName());
    // Every selected column comes from the raw log line table, not from the summary table.
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(
        result,
        "FROM {0} ",
        "log_file_line");
    appendConditions(config, result);
    appendUrlPrefixes(result);
    return result.toString();
  }

  private void appendUrlPrefixes(StringBuilder sql) {
    // With no prefixes nothing is appended. Otherwise one AND clause from LogQueries.urlStartsWith
    // restricts the rows to URLs starting with any of the prefixes.
    if (!urlPrefixes.isEmpty()) {
      sql.append(" AND ").append(uk.co.mivotor.analyser.db.tables.LogQueries.urlStartsWith(urlPrefixes)).append(' ');
    }
  }

  @Override
  protected List sortResults(Map data) {
    // Sorts by hit count ascending, then by last timestamp newest first, then by last URL
    // alphabetically. For example, two URLs with 5 hits each are ordered so that the one seen most
    // recently comes first.
    ArrayList res = new ArrayList<>(data.values());
    res.sort(Comparator
        .comparingLong(UrlResponseStats::getCount)
        .thenComparing(
            UrlResponseStats::getLastTimestamp,
            Comparator.reverseOrder())
        .thenComparing((Function<UrlResponseStats, String>) UrlResponseStats::getLastUrl)
    );
    return res;
  }

  @Override
  protected String keyOf(LogLineRow row) {
    // Lines are grouped by the exact URL string, so URLs that differ only in case or query string
    // form separate aggregates.
    return row.url();
  }

  /**
   * Writes the aggregated rows with a prepared INSERT in manual-commit batches. Parameters are
   * bound with a running index, so their order must match the column list returned by
   * columnNames().
   */
  @Override
  @SneakyThrows
  protected int writeResults(String tableName, List res) {
    // The number of status columns decides how many per-user-agent counts are bound for each row.
    ColumnMetaDataList columns
        = uk.co.mivotor.analyser.column.ResponseCodeColumns.statusColumns(
        config);
    String timestampColumn = uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP.columnName();
    var startDate = new StringBuilder();
    // The latest timestamp in the whole log table is the reference point for each URL's
    // days-since-last-seen value.
    uk.co.mivotor.db.utils.DbUtils.appendFormatted(startDate,
        "SELECT MAX({0}) FROM {1}",
        timestampColumn, "log_file_line"
    );
    Timestamp startDateValue;
    try (
        var stmt
            = connectionSupplier.get().createStatement();
        var rs
            = stmt.executeQuery(startDate.toString())) {
      // An aggregate query without GROUP BY returns exactly one row, so a single next() is enough.
      rs.next();
      startDateValue = rs.getTimestamp(1);
    }

    // The same list gives both the column names and the number of placeholders. For example, 3
    // names produce "(?,?,?)".
    List columnNames = columnNames();

    var query = new StringBuilder();
    query.append("INSERT INTO ");
    query.append(tableName);
    query.append(" (");
    query.append(StringUtils.join(columnNames, ", "));
    query.append(") ");
    query.append("VALUES ");
    query.append("(");
    query
        .append(
            String.join(",", Collections.nCopies(columnNames.size(), "?")));
    query.append(")");
    int result = 0;
    // Inserts run in manual-commit mode and autocommit is switched back on after the statement
    // closes.
    connectionSupplier.get().setAutoCommit(false);
    // Progress is reported about every thousandth of the rows. For 5000 rows iteration is 5,
    // giving a report every 5 rows. Below 1000 rows iteration is 0 and no progress is reported.
    int iteration = res.size() / 1000;
    int currentProgress = 0;
    // Sum of hit counts over all URLs, used for each URL's percentage share. It is 0 for an empty
    // list.
    Long total = ((List<UrlResponseStats>) res).stream()
        .map(UrlResponseStats::getCount)
        .reduce(Long::sum).orElse(0L);
    try (var childStmt
        = connectionSupplier.get()
        .prepareStatement(query.toString())) {
      for (var rowData : (List<UrlResponseStats>) res) {
        int column = 0;
        // Bind order: URL, slow count, last and first timestamps, days since last seen, last slow
        // URL, byte sum, bytes per day, average bytes, response time sum, average response time,
        // average time taken, last slow timestamp count, count, share, per-user-agent counts, five
        // status classes and the mixed-class flag.
        childStmt.setString(++column, rowData.getLastUrl());
        childStmt.setLong(++column, rowData.getSlowCount());
        childStmt.setTimestamp(++column, rowData.getLastTimestamp());
        childStmt.setTimestamp(++column, rowData.getFirstTimestamp());
        // Counts whole days only. A URL last seen 3.5 days before the table's latest timestamp
        // gets 3.
        long numDays = ChronoUnit.DAYS.between(
            rowData.getLastTimestamp().toInstant(),
            startDateValue.toInstant());
        childStmt.setLong(++column, numDays);
        childStmt.setString(++column, rowData.getLastSlowUrl());
        childStmt.setLong(++column, rowData.getBytesSum());
        // Integer division over the days in the request's date range. For example, 10000 bytes
        // over 7 days gives 1428.
        childStmt
            .setLong(
                ++column,
                rowData.getBytesSum()
                    / uk.co.mivotor.utils.utils.DateTimeUtils.daysInRange(
                    config.getDateRange()));
        // Guards against a zero count before integer division. For example, 1000 bytes over 3 hits
        // gives 333.
        childStmt.setLong(
            ++column,
            rowData.getCount() == 0 ? 0
                : rowData.getBytesSum() / rowData.getCount());
        childStmt.setDouble(++column, rowData.getResponseTimeSum());
        childStmt.setDouble(
            ++column,
            rowData.getCount() == 0 ? 0
                : (rowData.getResponseTimeSum() / rowData.getCount()));
        childStmt.setLong(
            ++column,
            rowData.getCount() == 0 ? 0
                : rowData.getTimeTakenSum() / rowData.getCount());
        childStmt.setLong(++column, rowData.getLastSlowTimestampCount());
        childStmt.setLong(++column, rowData.getCount());
        // Share of all hits as a percentage. For example, 25 hits out of a 200 total gives 12.5.
        childStmt.setDouble(
            ++column,
            total == 0 ? 0
                : rowData.getCount() / (double) total * 100);
        // Expands the selected user agent into the agents whose hit counts fill the per-agent
        // columns.
        List userAgents = config
            .getUserAgents()
            .expandAgent(
                config.getUserAgent());
        // One count per user agent column. The user agent list must have at least columns.size()
        // entries in the same order.
        for (int i = 0; i < columns.size(); ++i) {
          UserAgent userAgent = (UserAgent) userAgents.get(i);
          childStmt.setLong(++column,
              rowData.countUserAgents(userAgent.getDatabaseIds()));
        }
        // The five status-class counts and the mixed-class flag are the last placeholders and must
        // stay in this order.
        childStmt
            .setLong(
                ++column,
                rowData.getStatus1xx()
            );
        childStmt.setLong(
            ++column,
            rowData.getStatus2xx());
        childStmt.setLong(
            ++column,
            rowData.getStatus3xx());
        childStmt.setLong(
            ++column,
            rowData.getStatus4xx());
        childStmt.setLong(
            ++column,
            rowData.getStatus5xx());
        childStmt.setBoolean(
            ++column,
            rowData.isNotSingleStatusClass());
        childStmt.addBatch();
        // commit in batches of 200 rows
        if (++result == 200) {
          childStmt.executeBatch();
          connectionSupplier.get().commit();
          result = 0;
        }
        if (iteration != 0) {
          ++currentProgress;
          if (currentProgress % iteration == 0) {
            reportProgress(currentProgress, res.size());
          }
        }
      }
      // Flushes and commits the remaining rows, fewer than 200, after the loop.
      childStmt.executeBatch();
      connectionSupplier.get().commit();
    }
    connectionSupplier.get().setAutoCommit(true);
    // Returns the number of aggregated URL rows written, not the batch counter.
    return res.size();
  }

  @Override
  protected String subTableSql(
      String source, String insertName,
      uk.co.mivotor.analyser.j.SqlCondition fields
  ) {
    // Copies the same column list from source into insertName. "WHERE TRUE" lets every later
    // clause start with AND.
    var result = new StringBuilder();
    result.append("INSERT INTO ");
    result.append(insertName);
    result.append(" (");
    result.append(joinedColumnNames());
    result.append(") ");
    result.append("SELECT ");
    result.append(joinedColumnNames());
    result.append(" FROM ");
    result.append(source);
    result.append(" WHERE TRUE ");
    TrueFilterClause fieldFilterVisitor;
    // The use-last-response flag chooses the visitor. The filter type then accepts it and appends
    // its own condition to the same builder.
    if (config.getResponseCodesFilterData().isUseLastResponse()) {
      fieldFilterVisitor = new BucketClause(
          result);
    } else {
      fieldFilterVisitor = new ConditionAppender(
          result);
    }
    config
        .getResponseCodesFilterData().getResponseCodesFilterType()
        .accept(fieldFilterVisitor);
    String filterString = fields.toSql();
    // The field condition is added only when it is simple and yields non-null SQL.
    if (fields.isSimple() && filterString != null) {
      result.append(" AND ");
      result.append(filterString);
    }
    // The content-group condition must come before ORDER BY, so the order of these two calls
    // matters.
    appendContentGroup(config.getContentGroup(), result);
    appendOrderBy(config.getSortData(), result);
    return result.toString();
  }

  @Override
  protected Mergeable newAggregate() {
    // Each URL group starts from an empty UrlResponseStats that collects its lines.
    return new UrlResponseStats();
  }

  @Override
  protected SortData getDefaultSort() {
    return SORT_DATA;
  }

  private static String filterKey(
      ContentGroup contentGroup,
      ResponseCodesFilterData responseCodesFilterData) {
    // Joins the content group, filter type and use-last-response flag with underscores, so
    // requests that differ in any of the three get different keys.
    return contentGroup.toString() + "_"
        + responseCodesFilterData.getResponseCodesFilterType() + "_"
        + responseCodesFilterData.isUseLastResponse();
  }

  private static void appendContentGroup(
      ContentGroup contentGroup,
      StringBuilder result) {
    // All content groups add no condition. Any other group adds an equality test on its numeric
    // id, written directly into the SQL.
    if (!ContentGroup.ALL
        .equals(contentGroup)) {
      result.append(" AND ");
      result.append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.CONTENT_GROUP_ID.getName());
      result.append(" = ");
      result.append(contentGroup.getId());
    }
  }

  private static ResponseCodesFilterData normalizeFilter(
      ResponseCodesFilterData responseCodesFilterData
  ) {
    // Sets the flag to false for the all and inconsistent filter types, changing the passed
    // object, and returns that same object.
    if (responseCodesFilterData.getResponseCodesFilterType()
        == ResponseCodesFilterType.RESPONSECODE_ALL
        || responseCodesFilterData.getResponseCodesFilterType()
        == ResponseCodesFilterType.RESPONSECODE_INCONSISTENT) {
      responseCodesFilterData.setUseLastResponse(false);
    }
    return responseCodesFilterData;
  }
}
