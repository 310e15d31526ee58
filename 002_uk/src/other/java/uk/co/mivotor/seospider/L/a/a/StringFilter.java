/*
 * Contract for reference-based string tests: predicate picks the case-exact or case-blind builder
 * from a flag, and symbol gives an optional marker.
 */
package uk.co.mivotor.seospider.L.a.a;

import java.util.Optional;
import java.util.function.Predicate;

public interface StringFilter {

	default Predicate<String> predicate(
			final String ref, final boolean caseSensitive) {
		return caseSensitive ? caseSensitive(ref) : caseInsensitive(ref);
	}

	Predicate<String> caseSensitive(final String ref);

	Predicate<String> caseInsensitive(final String ref);

	Optional<String> symbol();
}
