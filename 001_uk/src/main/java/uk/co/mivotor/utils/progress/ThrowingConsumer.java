package uk.co.mivotor.utils.progress;

/**
 * Consumer whose accept may throw the checked type U.
 */
@FunctionalInterface
public interface ThrowingConsumer<T, U extends Exception> {

	void accept(T item) throws U;

}
