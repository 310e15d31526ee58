/*
 * No-argument action whose call may throw the checked exception type T.
 */
package uk.co.mivotor.utils.functional;

@FunctionalInterface
public interface ThrowingRunnable <T extends Exception> {
	void call() throws T;
}
