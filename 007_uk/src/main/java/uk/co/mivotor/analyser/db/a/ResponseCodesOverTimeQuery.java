/*
 * Supplies the response-codes-over-time view. Each row read carries a timestamp and a response
 * code. Rows are tallied into ResponseCodeCounts entries from createEntry. Each entry is bound as
 * five class counts, in the amount paramCount declares.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

public final class ResponseCodesOverTimeQuery extends AbstractPopulatedView {

  public ResponseCodesOverTimeQuery(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest config) {
    super(connectionSupplier, config, tabConfig(), "response_codes_overtime");
  }

  @Override
  protected List<String> selectColumns() {
    // Only the response code is listed here. readRow reads column 1 as the timestamp and column 2
    // as the code, so the code must come second in the final query.
    return List.of(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.RESPONSE_CODE.getName());
  }

  @Override
  protected LogLineRow readRow(ResultSet rs) throws SQLException {
    // Only the timestamp and the response code are filled. Every other field is zero or empty
    // because the tally uses only these two.
    return new LogLineRow(
        0L,
        "",
        rs.getTimestamp(1),
        0L,
        0.0,
        0L,
        0L,
        rs.getLong(2),
        "",
        0L,
        "",
        "",
        "",
        ""
    );
  }

  @Override
  protected void bindEntry(
      PreparedStatement statement,
      List fields,
      TimestampedRecord rowData
  ) throws SQLException {
    bindCounts(statement, (ResponseCodeCounts) rowData);
  }

  private static void bindCounts(
      PreparedStatement statement,
      ResponseCodeCounts counters
  ) throws SQLException {
    // Parameters 2 to 6 hold the 1xx to 5xx counts in class order. Parameter 1 is not set here.
    statement.setLong(2, counters.getCount1xx());
    statement.setLong(3, counters.getCount2xx());
    statement.setLong(4, counters.getCount3xx());
    statement.setLong(5, counters.getCount4xx());
    statement.setLong(6, counters.getCount5xx());
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData tabConfig() {
    // The tab's default filters are built from the translated response codes tab name.
    var tabName = uk.co.mivotor.ui.a.Translations.translate(
        "tab.responsecodes");
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildDefaults(tabName);
  }

  @Override
  protected TimestampedRecord createEntry() {
    return new ResponseCodeCounts();
  }

  @Override
  protected int paramCount(
      List fields
  ) {
    // Always 5, one for each status class bound in bindCounts, whatever fields are passed.
    return 5;
  }
}
