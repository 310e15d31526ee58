/*
 * Outcome of listening to a parsed search query. getKey() returns each constant's message, fetched
 * through Messages.getString when the enum is initialised; VALID and PARSE_ERROR carry no
 * looked-up message. getLabel() returns the constant's name, because toString() is not overridden.
 */
package uk.co.mivotor.analyser.j.a;

import uk.co.mivotor.utils.utils.Labeled;

public enum SearchStatus implements Labeled {
    VALID(""),
    PARSE_ERROR(""),
    BAD_STRUCTURE(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error.bad_structure")),
    UNSUPPORTED_OPERATION(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error.unsupported_operation")),
    MISSING_COLUMN(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error.missing_column")),
    UNESCAPED_BRACKETS(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error.unescaped_square_brackets")),
    ;

    private final String message;

    SearchStatus(String message) {
        this.message = message;
    }

    @Override
    public final String getKey() {
        return message;
    }

    @Override
    public final String getLabel() {
        return toString();
    }
}
