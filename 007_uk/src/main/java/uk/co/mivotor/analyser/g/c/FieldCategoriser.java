/*
 * Contract for assigning field types to log columns. lookup maps header names to types, and
 * categorise turns the header, sample lines and that map into a Row. isSameSize,
 * needsRecategorising and register gate sizes and change tracking.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;

public interface FieldCategoriser {
	Map<String, FieldType> lookup(
		List<String> header,
		List<LineTokens> moreFields);
	Row categorise(
		List<String> header,
		List<LineTokens> moreFields,
		Map<String, FieldType> lookups);
	boolean isSameSize(
		int headerSize,
		int fieldCount);
	boolean needsRecategorising(
		LineTokens nextFields);

	void register(
		List<FieldType> types);
}
