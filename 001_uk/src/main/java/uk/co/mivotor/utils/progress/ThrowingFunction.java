package uk.co.mivotor.utils.progress;

/**
 * Function whose type names an exception; apply itself declares none.
 */
public interface ThrowingFunction<T, U, E extends Exception> {

	U apply(T item);

}
