package uk.co.mivotor.utils.progress;

import java.util.function.Predicate;

/**
 * Shared instances of commonly used <code>Predicate</code> implementations
 */

public final class Predicates {
	/**
	 * Raw types let one instance serve every element type, so no new predicate is allocated per
	 * call.
	 */
	private static final Predicate ALWAYS = obj -> true;
	private static final Predicate NEVER  = obj -> false;


	/**
	 * Returns a predicate that always evaluates to <code>true</code>
	 * @param <T> The type of the tested value; the predicate itself is type-independent
	 * @return The predicate that always evaluates to <code>true</code>
	 */
	@SuppressWarnings("unchecked")
	public static <T> Predicate<T> alwaysTrue() {
		return ALWAYS;
	}

	/**
	 * Returns a predicate that always evaluates to <code>false</code>
	 * @param <T> The type of the tested value; the predicate itself is type-independent
	 * @return The predicate that always evaluates to <code>false</code>
	 */
	@SuppressWarnings("unchecked")
	public static <T> Predicate<T> alwaysFalse() {
		return NEVER;
	}

}
