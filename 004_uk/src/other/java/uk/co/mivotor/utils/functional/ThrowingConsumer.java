/*
 * Consumer whose accept may throw the checked exception type U.
 */
package uk.co.mivotor.utils.functional;

public interface ThrowingConsumer<T, U extends Exception> {

	void accept(T input) throws U;

}
