/*
 * Function from T to U whose apply may throw checked exception E.
 */
package uk.co.mivotor.utils.functional;

public interface ThrowingFunction<T, U, E extends Exception> {
	U apply(final T t) throws E;
}
