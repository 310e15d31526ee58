/*
 * Maps header column names to field types. For each lowercased header name it gathers every type
 * in FieldTypes.all() whose exact keys equal the name or whose fragments occur inside it. When
 * there are several candidates, it uses the first sample line's token in that column to choose
 * among them.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.e.LineTokens;

final class CategoryMatcher {

	static Map<String, FieldType> match(final List<String> header, final Function<FieldType, List<String>> keys,
		final Function<FieldType, List<String>> types, final List<LineTokens> moreFields) {
		final Map<String, FieldType> lookups = new HashMap<>();
		// With no sample lines the result is empty. A column is also skipped when the first sample
		// line has too few tokens to reach its index. Duplicate header names share one key, so the
		// later column's choice replaces the earlier one.
		if (!moreFields.isEmpty()) {
			for (int i = 0; i < header.size(); i++) {
				final var k = header.get(i).toLowerCase();
				final var matched = FieldTypes.all().stream()
					.filter(type -> matchesName(keys.apply(type), types.apply(type), k))
					.toList();
				if (!matched.isEmpty() && moreFields.get(0).tokens().size() > i) {
					lookups.put(k, pickType(i, matched, moreFields));
				}
			}
		}
		return lookups;
	}

	private static boolean matchesName(final List<String> keys, final List<String> types, final String key) {
		// Keys must equal the whole name, ignoring case, while fragments match as substrings: a
		// fragment "byte" matches the header "sc-bytes".
		return keys.stream().anyMatch(key::equalsIgnoreCase) ||
			types.stream().anyMatch(t -> key.contains(t.toLowerCase()));
	}

	private static FieldType pickType(final int i, final List<FieldType> matched,
		final List<LineTokens> moreFields) {
		FieldType choice = matched.get(0);
		if (matched.size() > 1) {
			if (!moreFields.isEmpty()) {
				// Only the first sample line is consulted. The first candidate, in
				// FieldTypes.all() order, whose isValid accepts the token wins; if none does, the
				// first match is kept.
				final var rep = moreFields.get(0).tokens().get(i);
				choice = matched.stream()
					.filter(type -> type.isValid(rep))
					.findFirst()
					.orElse(choice);
			}
		}
		return choice;
	}
}
