/*
 * Carries the ParseStatus of a query string that could not become a filter. Like EmptyQuery, it
 * yields a null predicate and is invalid, but it can also report why.
 */
package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

import uk.co.mivotor.seospider.query.model.ParseStatus;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class ErrorQuery<T> implements Query<T> {
    private final ParseStatus status;

    public ErrorQuery(ParseStatus parseStatus) {
        this.status = parseStatus;
    }

    @Override
    public final Predicate<T> toPredicate() {
        return null;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    public final String getMessage() {
        // Reads the message from the stored status, so a null status throws here.
        return this.status.getMessage();
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("ErrorQuery", this).appendField("mParseStatus", this.status).toString();
    }
}
