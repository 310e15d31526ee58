/*
 * Hands out one shared predicate that accepts every input, cast to any element type.
 */
package uk.co.mivotor.utils.functional;

import java.util.function.Predicate;

public class Predicates {

	private Predicates() {
	}

	private static final Predicate truePredicate = t -> true;

	public static <T> Predicate<T> alwaysTrue() {
		return truePredicate;
	}
}
