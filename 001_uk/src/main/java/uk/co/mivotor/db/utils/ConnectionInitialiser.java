/*
 * Callback that runs setup on a given JDBC connection.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionInitialiser
{
	void initialise(final Connection con) throws SQLException;
}
