package uk.co.mivotor.utils.progress;

/**
 * Function whose apply may throw the exception that its type names.
 */
public interface ThrowingFunction<T, U, E extends Exception> {

	U apply(T item) throws E;

}
