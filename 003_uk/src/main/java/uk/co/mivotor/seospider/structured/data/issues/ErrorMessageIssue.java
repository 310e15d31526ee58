/*
 * Wraps a free-text message as an error-level issue whose title is the message itself, so equality
 * and hashing must include the message on top of the base fields.
 */
package uk.co.mivotor.seospider.structured.data.issues;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Free-format message with {@code Severity.ERROR}
 *
 */
public final class ErrorMessageIssue extends Requirement {
    /**
     * Message body
     */
    private final String message;

    /**
     * Creates a new instance.
     *
     * @param message is copied to {@code this.message}
     */
    public ErrorMessageIssue(final String message) {
        // The issue carries no names and uses the NONE type, so the base fields are the same for
        // every instance and only the message can tell two of them apart.
        super(StructuredDataType.NONE, new ArrayList<>(), Severity.ERROR);
        this.message = message;
    }

    @Override
    public final String getTitle() {
        return this.message;
    }

    @Override
    public final int hashCode() {
        // The message is mixed into the base hash so that equal issues keep equal hash codes.
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.message).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final ErrorMessageIssue other = (ErrorMessageIssue) obj;
            // This is reached only when the base fields match and both objects are exactly this
            // class.
            result = new EqualsBuilder().append(this.message, other.message).isEquals();
        }

        return result;
    }
}
