/*
 * Outcomes of parsing a query string, each with a message for the user. VALID and PARSE_ERROR
 * carry no translated text; the other three are translated from message keys once, when the enum
 * is first loaded.
 */
package uk.co.mivotor.seospider.query.model;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ParseStatus implements SizeUnit {
    VALID(""),
    PARSE_ERROR(""),
    BAD_STRUCTURE(Messages.translate("tableview.search.advanced.status.search_error.bad_structure")),
    MISSING_COLUMN(Messages.translate("tableview.search.advanced.status.search_error.missing_column")),
    UNESCAPED_BRACKETS(Messages.translate("tableview.search.advanced.status.search_error.unescaped_square_brackets"));
    
    private final String message;

    ParseStatus(String str) {
        this.message = str;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String getLocalizedName() {
        // Returns the constant's name, such as BAD_STRUCTURE, not its translated message.
        return toString();
    }
}
