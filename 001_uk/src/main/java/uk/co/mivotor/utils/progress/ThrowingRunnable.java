/*
 * Parameterless action with no result, typed by an exception class parameter.
 */
package uk.co.mivotor.utils.progress;

public interface ThrowingRunnable<U extends Exception> {

	void call();

}
