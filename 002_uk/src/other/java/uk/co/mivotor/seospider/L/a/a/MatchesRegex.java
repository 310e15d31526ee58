/*
 * Builds predicates that search an item for the reference pattern, compiling the pattern once per
 * predicate and reusing it on every test; label "Matches Regex", symbol ":", and all instances are
 * equal.
 */
package uk.co.mivotor.seospider.L.a.a;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class MatchesRegex implements StringFilter {

	@Override
	public final Predicate<String> caseSensitive(final String ref) {
		// Compiling eagerly means a malformed ref throws PatternSyntaxException here, not later
		// when items are tested.
		final Pattern pattern = Pattern.compile(ref);
		return item -> {
			boolean matches=false;
			if (item!=null) {
				Matcher matcher = pattern.matcher(item);
				// A null item is false; otherwise find() matches anywhere, so "b" passes "abc",
				// and a whole-string match needs ^ and $ in the ref.
				matches=matcher.find();
			}
			return matches;
		};
	}

	@Override
	public final Predicate<String> caseInsensitive(final String ref) {
		final Pattern pattern = Pattern.compile(ref, Pattern.CASE_INSENSITIVE);
		return item -> {
			boolean matches=false;
			if (item!=null) {
				Matcher matcher = pattern.matcher(item);
				matches=matcher.find();
			}
			return matches;
		};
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
		return "Matches Regex";
	}

	@Override
	public final Optional<String> symbol() {
		return Optional.of(":");
	}
}
