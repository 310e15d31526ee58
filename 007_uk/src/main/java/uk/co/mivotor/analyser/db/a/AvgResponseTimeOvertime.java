package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

/**
 * Provides average response times overtime.
 *
 */
public final class AvgResponseTimeOvertime extends AbstractPopulatedView {

  /**
   * Constructs the query for the response codes data.
   *
   * @param connectionSupplier The connection supplier being used.
   * @param p The query parameters.
   */
  public AvgResponseTimeOvertime(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest p) {
    super(
        connectionSupplier,
        p,
        createConfig(p),
        "avg_response_time_overtime");
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createConfig(
      uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest params) {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
        uk.co.mivotor.ui.a.Translations.translate("table.column.average_response_time"), params);
  }

  /** {@inheritDoc} */
  @Override
  protected final List<String> selectColumns() {
    // Time taken comes before the user agent id, matching the read order in readRow.
    return List.of(uk.co.mivotor.analyser.db.tables.LogColumn.TIME_TAKEN_MS.columnName(),
                   uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
  }

  /** {@inheritDoc} */
  @Override
  protected final LogLineRow readRow(ResultSet rs) throws SQLException {
    // Only the timestamp and the two selected columns are read; every other field gets a zero or
    // empty placeholder. The column order must match selectColumns, with the timestamp first.
    return new LogLineRow(
      0,
      "",
      rs.getTimestamp(1),
      0,
      0.0,
      rs.getLong(2),
      rs.getLong(3),
      0,
      "",
      0,
      "",
      "",
      "",
      "");
  }

  /** {@inheritDoc} */
  @Override
  protected final void bindEntry(
      PreparedStatement ps,
      List userAgents,
      TimestampedRecord rec) throws SQLException {
    // Index 1 is left for another parameter, so user agent values bind from 2 onward, one per
    // agent, in list order; the statement needs exactly that many placeholders.
    int i = 2;
    for (UserAgent ua : (List<UserAgent>) userAgents) {
      ps.setLong(i++, ((LongAverageAggregator) rec).averageFor(ua.getDatabaseIds()));
    }
  }

  /** {@inheritDoc} */
  @Override
  protected final int paramCount(List rows) {
    // Each row counts once, with no weighting by its contents.
    return rows.size();
  }

  /** {@inheritDoc} */
  @Override
  protected final TimestampedRecord createEntry() {
    return new LongAverageAggregator();
  }
}
