/*
 * Declares factories that build one item, either from a ResultSet's current row or from a source
 * object.
 */
package uk.co.mivotor.seospider.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ItemFactory<S> {
   S createItem(ResultSet resultSet) throws SQLException;
}

public interface ItemFactory<S, T> {
    T createItem(S source);
}
