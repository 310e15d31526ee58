/*
 * Outcomes of checking a search, each carrying a message. VALID and PARSE_ERROR carry empty text,
 * and the others take theirs from a lookup keyed by a tableview property name.
 */
package uk.co.mivotor.seospider.L.a;

import uk.co.mivotor.utils.utils.id558649308;

public enum SearchStatus implements id558649308
{
	VALID(""),
	PARSE_ERROR(""),
	BAD_STRUCTURE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error.bad_structure")),
	MISSING_COLUMN(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error.missing_column")),
	UNESCAPED_BRACKETS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error.unescaped_square_brackets"));

	private final String message;

	SearchStatus(String message)
	{
		this.message = message;
	}

	@Override
	public final String id1986286646()
	{
		return this.message;
	}

	@Override
	public final String id142006137()
	{
		// Returns the constant's name, because toString is not overridden here; MISSING_COLUMN
		// gives "MISSING_COLUMN".
		return this.toString();
	}
}
