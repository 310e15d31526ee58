package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A interface to control initializing a newly created db
 */
public interface DBInitialiser
{
	/**
	 * @param connection
	 *            How to connect to the DB
	 */
	void initialise(Connection connection) throws SQLException;
}
