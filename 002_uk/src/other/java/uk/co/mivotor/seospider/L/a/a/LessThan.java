/*
 * Builds predicates that pass when the item sorts before the reference, numerically when both
 * strings parse as numbers and by text order otherwise; all instances are equal.
 */
package uk.co.mivotor.seospider.L.a.a;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class LessThan implements StringFilter {

	@Override
	public final Predicate<String> caseSensitive(final String ref) {
		// Example: "2.5" against "10" compares 2.5 < 10, so it passes, while "b" against "a" fails
		// by text order.
		return item -> Comparison.compare(item,ref,StringUtils::compare) < 0;
	}

	@Override
	public final Predicate<String> caseInsensitive(final String ref) {
		return item -> Comparison.compare(item,ref,StringUtils::compareIgnoreCase) < 0;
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
		return "Less Than";
	}

	@Override
	public final Optional<String> symbol() {
		return Optional.of("<");
	}
}
