/*
 * Fixed positional categoriser that returns a row from a 25-entry type list, whatever header,
 * sample lines or lookups it receives. The lookup map is always empty, register does nothing and
 * recategorising is never requested. isSameSize is true only when fieldCount equals headerSize.
 */
package uk.co.mivotor.analyser.g.c;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;

public final class StandardCategoriser implements FieldCategoriser {

	/**
	 * Zero-based positions: 1 timestamp, 3 remote host and port, 6 response time in seconds, 8
	 * response code, 11 response bytes, 12 method, 13 path, 14 HTTP version and 15 user agent,
	 * with indices 16 to 24 unknown. DefaultCategoriser has the same first 16 entries, followed by
	 * ten more unknowns.
	 */
	public static final List<FieldType> TYPES = List.of(
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.ISO8601_TIMESTAMP_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.REMOTE_HOST_AND_PORT_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.RESPONSE_TIME_SECS_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.RESPONSE_CODE_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.RESPONSE_BYTES_FIELD_TYPE,
		FieldTypes.REQUEST_METHOD_FIELD_TYPE,
		FieldTypes.REQUEST_PATH_FIELD_TYPE,
		FieldTypes.REQUEST_HTTP_VERSION_FIELD_TYPE,
		FieldTypes.USER_AGENT_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE,
		FieldTypes.UNKNOWN_FIELD_TYPE
	);

	@Override
	public Map<String, FieldType> lookup(final List<String> header, final List<LineTokens> moreFields) {
		return Collections.emptyMap();
	}

	@Override
	public Row categorise(final List<String> header,
									   final List<LineTokens> moreFields,
									   final Map<String, FieldType> lookups) {
		return Row.fromValues(TYPES);
	}

	@Override
	public boolean isSameSize(final int headerSize, final int fieldCount) {
		// A header of 25 names needs exactly 25 fields. The header size is not compared with the
		// length of TYPES here.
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
