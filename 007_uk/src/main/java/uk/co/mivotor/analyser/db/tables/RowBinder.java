package uk.co.mivotor.analyser.db.tables;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import uk.co.mivotor.analyser.g.d.LogFileLine;

/**
 * Sets one column's value for one row on the log table's insert statement, at the column's
 * parameter index; the extra arguments carry values that are not stored on the row itself.
 */
interface RowBinder {

  /**
   * userAgentId is boxed and can carry null, unlike importEventId, which is always an int.
   */
  void bind(LogFileLine row, PreparedStatement statement, int importEventId, Integer userAgentId,
      BotVerificationStatus botVerification) throws SQLException;
}
