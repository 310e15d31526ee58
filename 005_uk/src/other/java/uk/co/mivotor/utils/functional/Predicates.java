package uk.co.mivotor.utils.functional;

import java.util.function.Predicate;

/**
 * Constants and utilities for functors and predicates.
 */
public final class Predicates {

	/** A Functor that always returns true */
	private final static Predicate ALWAYS_TRUE = key -> true;

	/** A Functor that always returns false */
	private final static Predicate ALWAYS_FALSE = key -> false;

	/**
	 * Non instantiable
	 */
	private Predicates() {
		super();
	}

	/**
	 * Always return the same instance
	 * 
	 * @return A Predicate that always return true
	 */
	public static <T> Predicate<T> alwaysTrue() {
		// One shared raw instance serves every type argument; this is safe because the lambda
		// ignores its input.
		return ALWAYS_TRUE;
	}

	/**
	 * Always return the same instance
	 *
	 * @return A Predicate that always return false
	 */
	public static <T> Predicate<T> alwaysFalse() {
		return ALWAYS_FALSE;
	}
}
