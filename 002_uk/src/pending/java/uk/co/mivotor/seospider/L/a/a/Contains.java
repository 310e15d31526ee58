package uk.co.mivotor.seospider.L.a.a;

import uk.co.mivotor.seospider.filter.operator.StringOperator;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Matches when the reference occurs anywhere in the item; a null item or reference never matches.
 */
public final class Contains implements StringOperator {

	@Override
	public final Predicate<String> caseSensitive(final String ref) {
		return item -> StringUtils.contains(item, ref);
	}

	@Override
	public final Predicate<String> caseInsensitive(final String ref) {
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
	public final String toString() {
		return "Contains";
	}

	@Override
	public final Optional<String> symbol() {
		return Optional.of("~");
	}
}
