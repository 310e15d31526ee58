/*
 * Header-driven categoriser that leaves names in the shared known-name set out of exact matching,
 * while keeping each type's aliases as substring fragments. categorise feeds the lookup map,
 * header and sample lines into a CategoriserFactory. It then passes the factory's rules to the
 * static categorise of the g.f FieldCategoriser, a different type from the interface in this
 * package.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;

public final class ExcludingCategoriser implements FieldCategoriser {

	@Override
	public Map<String, FieldType> lookup(
		final List<String> header, final List<LineTokens> moreFields) {
		return CategoryMatcher.match(header, type -> removeKnown(type.getNames()), FieldType::getAliases, moreFields);
	}

	@Override
	public Row categorise(final List<String> header,
									   final List<LineTokens> moreFields,
									   final Map<String, FieldType> lookups) {
		final var fieldUniverse = new uk.co.mivotor.analyser.g.f.CategoriserFactory(moreFields, header, lookups);
		final var types = fieldUniverse.rules();
		return uk.co.mivotor.analyser.g.f.FieldCategoriser.categorise(types, moreFields, header);
	}

	@Override
	public boolean isSameSize(final int headerSize, final int fieldCount) {
		// Any field count is accepted, whatever the header size.
		return true;
	}

	@Override
	public boolean needsRecategorising(final LineTokens nextFields) {
		return false;
	}

	private static final List<String> removeKnown(final List<String> header) {
		// Copies first, so the type's own name list is left unchanged; removeAll drops every
		// occurrence of each known name.
		final var out = new ArrayList<>(header);
		out.removeAll(uk.co.mivotor.analyser.g.h.LogFieldNames.FIELD_NAMES);
		return out;
	}

	@Override
	public void register(final List<FieldType> types) {

	}
}
