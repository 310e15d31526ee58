package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Matches when the reference occurs anywhere in the item; a null item or reference never matches.
 */
public non-sealed class ContainsOperator implements MatchOperator {

	@Override
	public StringPredicate caseSensitive(final String ref) {
		// StringUtils.contains is false when either side is null. An empty reference matches any
		// non-null item, since "" occurs in every string.
		return item -> StringUtils.contains(item, ref);
	}

	@Override
	public StringPredicate caseInsensitive(final String ref) {
		return item -> StringUtils.containsIgnoreCase(item, ref);
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) return true;
		if (obj == null || this.getClass() != obj.getClass()) return false;
		// Stateless, so all instances compare equal.
		return true;
	}

	@Override
	public final int hashCode() {
		// Constant hash to match the stateless equality.
		return new HashCodeBuilder(17, 37).toHashCode();
	}

	@Override
	public String toString() {
		return "Contains";
	}

	@Override
	public final Optional<String> symbol() {
		// The short form of the operator; toString gives the spelled-out name.
		return Optional.of("~");
	}
}
