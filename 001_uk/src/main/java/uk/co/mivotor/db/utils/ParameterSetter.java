/*
 * Binds one value to the PreparedStatement parameter at a 1-based position.
 */
package uk.co.mivotor.db.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface ParameterSetter
{
	void set(PreparedStatement st, int pos, Object value) throws SQLException;
}
