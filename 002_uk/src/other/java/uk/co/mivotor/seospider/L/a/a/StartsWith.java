/*
 * Builds prefix-match predicates, case-exact or case-blind, for the string filter with symbol "{";
 * all instances are equal and share one constant hash.
 */
package uk.co.mivotor.seospider.L.a.a;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class StartsWith implements StringFilter {

	@Override
	public final Predicate<String> caseSensitive(final String ref) {
		// Null-safe via StringUtils: a null item matches only a null ref, and an empty ref matches
		// every non-null item.
		return item -> StringUtils.startsWith(item, ref);
	}

	@Override
	public final Predicate<String> caseInsensitive(final String ref) {
		return item -> StringUtils.startsWithIgnoreCase(item, ref);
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
		return "Starts With";
	}

	@Override
	public final Optional<String> symbol() {
		return Optional.of("{");
	}
}
