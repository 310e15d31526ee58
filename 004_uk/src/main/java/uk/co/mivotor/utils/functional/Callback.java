/*
 * Action with no arguments and no result, run by WasCancelledChecker when a check is interrupted.
 */
package uk.co.mivotor.utils.functional;

@FunctionalInterface
public interface Callback {
	void call();
}
