/*
 * Gives an emptiness test that ignores both the reference and the case flag, so either call
 * returns the same check; label "Is Empty", no symbol, and all instances are equal.
 */
package uk.co.mivotor.seospider.L.a.a;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class IsEmpty implements UnaryStringFilter {

	@Override
	public final Predicate<String> caseSensitive(final String ref) {
		// StringUtils.isEmpty is true for null and for "", but false for " " since whitespace is
		// not trimmed.
		return StringUtils::isEmpty;
	}

	@Override
	public final Predicate<String> caseInsensitive(final String ref) {
		return StringUtils::isEmpty;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) return true;
		if (obj == null || this.getClass() != obj.getClass()) return false;
		return true;
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).toHashCode();
	}

	@Override
	public final String toString() {
		return "Is Empty";
	}

	@Override
	public final Optional<String> symbol() {
		return Optional.empty();
	}
}
