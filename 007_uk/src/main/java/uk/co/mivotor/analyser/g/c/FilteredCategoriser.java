/*
 * Header-driven categoriser that matches exact names only. It then builds the row through
 * CategoriserFactory rules and the g.f FieldCategoriser, as ExcludingCategoriser does. Unlike that
 * class, it requires fieldCount to equal headerSize. It keeps no state: recategorising is never
 * requested and register does nothing.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;

/**
 * Only standard names that appear in the shared known-name set are used for matching, and substring
 * matching is disabled.
 */
public final class FilteredCategoriser implements FieldCategoriser {

	@Override
	public Map<String, FieldType> lookup(
			final List<String> header, final List<LineTokens> moreFields) {
		// Aliases are replaced here by an empty list, which is what switches off substring
		// matching in CategoryMatcher.
		return CategoryMatcher.match(header, type -> keep(type.getNames()), type -> Collections.emptyList(), moreFields);
	}

	@Override
	public Row categorise(final List<String> header,
									   final List<LineTokens> moreFields,
									   final Map<String, FieldType> lookups) {
		final var fieldUniverse = new uk.co.mivotor.analyser.g.f.CategoriserFactory(moreFields, header, lookups);
		final var types = fieldUniverse.rules();
		return uk.co.mivotor.analyser.g.f.FieldCategoriser.categorise(types, moreFields, header);
	}

	private static final List<String> keep(final List<String> header) {
		// Keeps the type's names in their own order and drops any that are not in
		// LogFieldNames.FIELD_NAMES. A type left with no names can never match.
		return header.stream()
			.filter(uk.co.mivotor.analyser.g.h.LogFieldNames.FIELD_NAMES::contains)
			.toList();
	}

	@Override
	public boolean isSameSize(final int headerSize, final int fieldCount) {
		return headerSize == fieldCount;
	}

	@Override
	public boolean needsRecategorising(final LineTokens nextFields) {
		return false;
	}

	@Override
	public void register(final List<FieldType> types) {

	}

}
