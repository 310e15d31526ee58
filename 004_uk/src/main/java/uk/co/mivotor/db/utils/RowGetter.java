/*
 * Reads one value out of a row object; SelectStatement binds it as a query parameter.
 */
package uk.co.mivotor.db.utils;

import java.io.Serializable;
import java.sql.SQLException;

public interface RowGetter extends Serializable {
    Object get(final Object row) throws SQLException;
}
