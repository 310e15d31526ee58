package uk.co.mivotor.utils.a.a;

import java.sql.SQLException;

/**
 * A supplier of a value that can throw {@link SQLException} -- used to wrap database read calls
 * in {@link UsageEventService} so the try / catch and logging is handled in one place.
 *
 * @param <T> the type of value supplied
 */
@FunctionalInterface
interface SqlSupplier<T> {

    /**
     * Lets database reads be passed as method references or lambdas that throw the checked
     * SQLException.
     */
    T read() throws SQLException;
}
