package uk.co.mivotor.seospider.searchquery.advanced;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Stores possible query parse errors.
 *
 * The parse status will be valid if the parse status is
 *  {@link #VALID}.
 */
public enum QueryParseStatus implements SizeUnit {
    /**
     * Query is valid.
     */
    VALID(""),
    /**
     * Unexpected error during parse.
     */
    PARSE_ERROR(""),
    /**
     * Bad query structure.
     */
    BAD_STRUCTURE(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.status.search_error.bad_structure")),

    /**
     * Missing column name.
     */
    MISSING_COLUMN(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.status.search_error.missing_column")),

    /**
     * Only this status has no javadoc; like the two above it, it carries a translated message
     * resolved once at enum load.
     */
    UNESCAPED_BRACKETS(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.status.search_error.unescaped_square_brackets"));

    private final String mErrorMessage;


    /**
     * VALID and PARSE_ERROR pass an empty message, so callers should check the status rather than
     * the message text.
     */
    QueryParseStatus(String errorMessage) {
        mErrorMessage = errorMessage;
    }
    @Override
    public final String getLocalizedName() {
        return mErrorMessage;
    }

    @Override
    public final String getDevName() {
        // The dev name is the constant name, so renaming a constant changes what getDevName
        // returns.
        return toString();
    }

}
