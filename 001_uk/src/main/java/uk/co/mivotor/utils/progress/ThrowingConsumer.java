package uk.co.mivotor.utils.progress;

/**
 * Consumer whose type names an exception; accept itself declares none.
 */
@FunctionalInterface
public interface ThrowingConsumer<T, U extends Exception> {

	void accept(T item);

}
