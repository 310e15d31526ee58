/*
 * Builds one item of type S from the current row of a ResultSet, passing on any SQLException.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetItemCreator<S> {
    S createItem(ResultSet r) throws SQLException;
}
