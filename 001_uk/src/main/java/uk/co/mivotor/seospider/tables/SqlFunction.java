/*
 * A function from T to R that may throw SQLException, for lambdas that run JDBC calls.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.SQLException;

@FunctionalInterface
public interface SqlFunction<T, R> {
    R apply(T t) throws SQLException;
}
