/*
 * Function whose apply may throw SQLException, for lambdas around JDBC calls.
 */
package uk.co.mivotor.seospider.db;

import java.sql.SQLException;

@FunctionalInterface
public interface SqlFunction<T, R> {

    R apply(T item) throws SQLException;

}
