/*
 * Parameterless callback with no result, typed by an exception class parameter.
 */
package uk.co.mivotor.utils.progress;

@FunctionalInterface
public interface Callback2<T extends Exception> {
	void call();
}
