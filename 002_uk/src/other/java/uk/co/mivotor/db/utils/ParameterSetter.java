/*
 * Binds one value to a numbered statement parameter.
 */
package uk.co.mivotor.db.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface ParameterSetter {

	void set( PreparedStatement ps, int position, Object value ) throws SQLException;
}
