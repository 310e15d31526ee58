/*
 * Contract for a single database step that runs on a given open connection.
 */
package uk.co.mivotor.seospider.upgrade;

import java.sql.Connection;
import java.sql.SQLException;

interface ConnectionAction {
    void perform(final Connection connection) throws SQLException;
}
