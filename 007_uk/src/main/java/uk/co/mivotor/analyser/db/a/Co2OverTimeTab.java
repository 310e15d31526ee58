/*
 * Feeds the CO2 over-time chart. Rows of timestamp, CO2 value and user agent id are read into log
 * line rows and summed per time entry in a SumView. Each user agent group's total is then bound as
 * one statement parameter. createEntry and bindEntry must agree on SumView, since bindEntry casts
 * the entry back to it.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

public final class Co2OverTimeTab extends AbstractPopulatedView {

  public Co2OverTimeTab(Supplier<Connection> connection,
                        uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest includeFilterData) {
    super(connection,
          includeFilterData,
          createResponseCodes(includeFilterData),
          "co2_overtime");
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodes(
          uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest incl) {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(uk.co.mivotor.ui.a.Translations.translate("total_co2"),
                                                                                 incl);
  }

  @Override
  protected final List<String> selectColumns() {
    return List.of(uk.co.mivotor.analyser.db.tables.LogColumn.CO2_GREEN.columnName(),
                   uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
  }

  @Override
  protected final LogLineRow readRow(ResultSet results) throws SQLException {
    // Column 1 is read as the timestamp, so the two columns from selectColumns must arrive at 2
    // and 3 in that order. All other fields are zero or empty.
    return new LogLineRow(0, "", results.getTimestamp(1),
                                               0,
                                               results.getDouble(2),
                                               0,
                                               results.getLong(3),
                                               0,
                                               "",
                                               0,
                                               "",
                                               "",
                                               "",
                                               "");
  }

  private static void bindUserAgents(
          PreparedStatement statement, List<UserAgent> uaentAgents, SumView agentTotals)
          throws SQLException {
    // Parameter 1 is left to the caller. With three agent groups, the totals go to parameters 2, 3
    // and 4.
    int paramIndex = 2;
    for (UserAgent agent : uaentAgents) {
      statement.setDouble(paramIndex++, agentTotals.total(agent.getDatabaseIds()));
    }
  }

  @Override
  protected final int paramCount(List rows) {
    // One parameter per agent group, matching the number bindUserAgents binds.
    return rows.size();
  }

  @Override
  protected final void bindEntry(
          PreparedStatement statement, List rows, TimestampedRecord stats) throws SQLException {
    // rows holds the user agent groups, and the raw list is passed through unchecked.
    bindUserAgents(statement, rows, (SumView)stats);
  }

  @Override
  protected final TimestampedRecord createEntry() {
    return new SumView();
  }

}
