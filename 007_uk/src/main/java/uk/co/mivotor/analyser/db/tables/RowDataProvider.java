/*
 * Supplies one column's value for a log line, given import, agent and verification context.
 */
package uk.co.mivotor.analyser.db.tables;

import uk.co.mivotor.analyser.g.d.LogFileLine;

interface RowDataProvider {

  Object getRowData(LogFileLine row, int importEventId, Integer userAgentId, BotVerificationStatus botVerification);
}
