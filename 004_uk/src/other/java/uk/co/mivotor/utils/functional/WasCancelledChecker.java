/*
 * Cancellation check that signals by throwing InterruptedException. The overload runs a callback
 * first, then rethrows.
 */
package uk.co.mivotor.utils.functional;

@FunctionalInterface
public interface WasCancelledChecker {

	void check() throws InterruptedException;

	default void check(Callback callback) throws InterruptedException {
		try {
			check();
		} catch (InterruptedException e) {
			callback.call();
			throw e;
		}
	}
}
