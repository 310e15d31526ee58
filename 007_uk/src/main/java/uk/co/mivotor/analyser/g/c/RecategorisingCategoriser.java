/*
 * Categoriser that builds its row from CategoriserFactory rules without a header-name lookup, and
 * watches later lines for new fields. Its only state is a FieldFilter, which is not shared between
 * instances. register hands that filter the current types. needsRecategorising asks the filter
 * about a line's tokens and logs the line number when the answer is true.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;

public class RecategorisingCategoriser implements FieldCategoriser {
	private static final Logger LOGGER = LogManager.getLogger(RecategorisingCategoriser.class);

	private final uk.co.mivotor.analyser.g.a.FieldFilter tracker = new uk.co.mivotor.analyser.g.a.FieldFilter();

	@Override
	public final Map<String, FieldType> lookup(final List<String> header, final List<LineTokens> moreFields) {
		// returning an empty map; the types passed to <code>register()</code> are tracked
		// so that new fields can be detected in <code>needsRecategorising()</code>
		return Collections.emptyMap();
	}


	@Override
	public final Row categorise(final List<String> header,
									   final List<LineTokens> moreFields,
									   final Map<String, FieldType> lookups) {
		// The map passed in is used as given. This class's own lookup always returns an empty map,
		// so when that map is passed, the factory receives no header-name matches.
		final var fieldUniverse = new uk.co.mivotor.analyser.g.f.CategoriserFactory(moreFields, header, lookups);
		final var types = fieldUniverse.rules();
		return uk.co.mivotor.analyser.g.f.FieldCategoriser.categorise(types, moreFields, header);
	}

	@Override
	public final boolean needsRecategorising(final LineTokens nextFields) {
		// Only a true result is logged, at info level, together with the line's number.
		final boolean changed = tracker.filter(nextFields.tokens());
		if (changed) {
			LOGGER.info("recategorising as new fields found. Line no: {}", nextFields.lineNumber());
		}
		return changed;
	}

	@Override
	public final boolean isSameSize(final int headerSize, final int fieldCount) {
		return headerSize == fieldCount;
	}

	@Override
	public final void register(final List<FieldType> types) {
		tracker.setFields(types);
	}

}
