/*
 * Feeds the events over-time chart. Rows of timestamp and user agent id are read and counted per
 * time entry in a CountByKey. Each user agent group's count is then bound as one statement
 * parameter. The entry from createEntry is cast back to CountByKey in bindEntry, so the two must
 * stay in step.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

public final class EventsOverTimeTab extends AbstractPopulatedView {

  public EventsOverTimeTab(Supplier<Connection> connection,
                           uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest includeFilterData) {
    super(connection,
          includeFilterData,
          createResponseCodes(includeFilterData),
          "events_overtime");
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodes(
          uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest incl) {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), incl);
  }

  @Override
  protected final List<String> selectColumns() {
    return List.of(uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_ID.columnName());
  }

  @Override
  protected final LogLineRow readRow(ResultSet results) throws SQLException {
    // Column 1 is the timestamp and column 2 is the user agent id named by selectColumns. The CO2
    // field is 0.0 because only events are counted.
    return new LogLineRow(0, "", results.getTimestamp(1),
                                               0,
                                               0.0,
                                               0,
                                               results.getLong(2),
                                               0,
                                               "",
                                               0,
                                               "",
                                               "",
                                               "",
                                               "");
  }

  private static void bindUserAgents(
          PreparedStatement statement, List<UserAgent> uaentAgents, CountByKey agentTotals)
          throws SQLException {
    // Parameter 1 is bound by the caller, so agent counts start at 2. Two groups fill parameters 2
    // and 3.
    int paramIndex = 2;
    for (UserAgent agent : uaentAgents) {
      statement.setLong(paramIndex++, agentTotals.countFor(agent.getDatabaseIds()));
    }
  }

  @Override
  protected final int paramCount(List rows) {
    // Matches the number of parameters bindUserAgents binds after the first.
    return rows.size();
  }

  @Override
  protected final void bindEntry(
          PreparedStatement statement, List rows, TimestampedRecord stats) throws SQLException {
    bindUserAgents(statement, rows, (CountByKey)stats);
  }

  @Override
  protected final TimestampedRecord createEntry() {
    // A fresh counter for each time entry, later read back by bindEntry.
    return new CountByKey();
  }

}
