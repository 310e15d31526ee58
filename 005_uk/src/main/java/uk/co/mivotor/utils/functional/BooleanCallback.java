package uk.co.mivotor.utils.functional;

/**
 * A callback with no params which returns a boolean. FunctionalInterface marked, for lambdas.
 */
@FunctionalInterface
public interface BooleanCallback {
	/**
	 * Takes no arguments and returns the result of the callback.
	 */
	boolean call();
}
