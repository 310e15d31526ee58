/*
 * Outcome of parsing a query string; each constant pairs a translated label with a fixed
 * description, which QueryParser and ErrorQuery use to report why a query failed.
 */
package uk.co.mivotor.seospider.query.expression;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ParseStatus implements SizeUnit {
	/**
	 * VALID and PARSE_ERROR have empty labels; QueryParser shows a PARSE_ERROR only when no
	 * default column is given.
	 */
	VALID("", ""),
	PARSE_ERROR("", "each condition must be written as [column] <operator> 'search term'."),

	/**
	 * Labels are translated once, at enum initialization, and stored.
	 */
	BAD_STRUCTURE(UiStrings.translate("advanced_search.status.search_error.bad_structure"),
			"Bad structure: the conditions could not be read as a list joined by And or Or."),
	MISSING_COLUMN(UiStrings.translate("advanced_search.status.search_error.missing_column"), "Unknown column name"),
	UNESCAPED_BRACKETS(UiStrings.translate("advanced_search.status.search_error.unescaped_square_brackets"),
			"Unescaped square brackets in column name: write a literal bracket as \\[ or \\]."),
	INVALID_REGEX(UiStrings.translate("advanced_search.status.search_error.invalid_regex"), "Invalid Regex");

	private final String localizedName;
	private final String description;

	ParseStatus(String localizedName, String description) {
		this.localizedName = localizedName;
		this.description = description;
	}

	@Override
	public final String getLocalizedName() {
		return localizedName;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public final String getDevName() {
		// Gives the constant name, e.g. INVALID_REGEX.
		return toString();
	}
}
