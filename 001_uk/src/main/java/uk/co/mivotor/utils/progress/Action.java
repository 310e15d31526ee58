/*
 * Parameterless callback with no result; checkWithCancel runs one on interruption.
 */
package uk.co.mivotor.utils.progress;

@FunctionalInterface
public interface Action {
	void call();
}
