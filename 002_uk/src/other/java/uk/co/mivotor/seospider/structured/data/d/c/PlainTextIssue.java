/*
 * Error that carries a caller-supplied message word for word, with category NONE and an empty
 * field list. Equality and hashing add the message to the base fields, so different texts stay
 * separate issues.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class PlainTextIssue extends Issue {

    private final String message;

    public PlainTextIssue(
            final String message) {
        // All instances share category, severity and an empty field list, so only the message
        // tells two of them apart.
        super(id1986286646.NONE, new ArrayList<>(), Severity.ERROR);
        this.message = message;
    }

    @Override
    public final String message() {
        return message;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(message).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final PlainTextIssue that = (PlainTextIssue) obj;
            // EqualsBuilder treats two null messages as equal and a null against a non-null as
            // unequal.
            result = new EqualsBuilder().append(this.message, that.message).isEquals();
        }
        return result;
    }
}
