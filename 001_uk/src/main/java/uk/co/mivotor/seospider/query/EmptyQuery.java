package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Null object for a blank query string: it has no predicate and is never simple.
 */
public final class EmptyQuery<T> implements Query<T> {
	/**
	 * Callers must check for null before using the predicate; isSimple being false signals this.
	 */
	@Override
	public final Predicate<T> toPredicate() {
		return null;
	}

	@Override
	public final boolean isSimple() {
		return false;
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("EmptyQuery", this).toString();
	}
}
