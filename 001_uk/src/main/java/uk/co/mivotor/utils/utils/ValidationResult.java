package uk.co.mivotor.utils.utils;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Whether or not something is valid, with a message saying why. Brought in from part 002's
 * {@code Validity} under the name that part 001's callers use.
 */
public final class ValidationResult implements Comparable {
    
    /** Whether or not a result is valid. */
    private final boolean valid;

    /** Message describing the validity of the result. */
    private final String message;

    /** The valid instance without an associated message. */
    public static final ValidationResult VALID = new ValidationResult(true, "");

    /**
     * The only constructor that sets fields directly; the message is kept as given, null included.
     */
    private ValidationResult(final boolean valid, final String message) {
        this.valid = valid;
        this.message = message;
    }

    /** Copy the validity. */
    public ValidationResult(final ValidationResult that) {
        // Copies both fields; the message is shared as the same String.
        this(that.valid, that.message);
    }

    /** @return A valid result instance */
    public static ValidationResult valid() {
        // A new instance each call rather than VALID, yet equal to VALID since both carry an empty
        // message.
        return new ValidationResult(true, "");
    }

    /** @return A valid result instance, with the given message. */
    public static ValidationResult valid(final String message) {
        return new ValidationResult(true, message);
    }

    /** @return An invalid result instance */
    public static ValidationResult invalid() {
        return new ValidationResult(false, "");
    }

    /** @return An invalid result instance, with the given message. */
    public static ValidationResult invalid(final String message) {
        return new ValidationResult(false, message);
    }

    /** @return True if this is a valid result instance. */
    public final boolean isValid() {
        return valid;
    }

    /** @return True if this is an invalid result instance. */
    public final boolean isInvalid() {
        return valid == false;
    }

    /** @return The message associated with this result, may be empty if no message was specified at construction. */
    public final String getMessage() {
        return message;
    }

    /** Results in a new result instance, valid if both this instance and the provided valid. */
    public final ValidationResult and(final ValidationResult right) {
        // When both are invalid, the left message wins.
        final boolean valid = this.valid && right.valid;
        final String message;
        if(!this.valid) {
            message = this.message;
        } else if(!right.valid) {
            message = right.message;
        } else {
            // When both sides are valid their messages are dropped, so the combined result always
            // has an empty message.
            message = "";
        }
        // Always a new instance, even when the result matches this or right.
        return new ValidationResult(valid, message);
    }

    /** Set the message in the returned instance to message.apply(this.isValid()). */
    public final ValidationResult mapMessage(final Function<Boolean, String> message) {
        // The function receives the current validity and its result replaces the message.
        return new ValidationResult(this.valid, message.apply(this.valid));
    }

    /** {@inheritDoc} */
    @Override
    public final String toString() {
        final StringBuilder result = new StringBuilder();
        // Prints "true" or "false", then the message in parentheses when there is one, such as
        // "false (too long)".
        result.append(valid);
        // A null message would throw here; the factories shown pass non-null strings only when
        // callers do.
        if(!this.message.isEmpty()) {
            result.append(" (");
            result.append(this.message);
            result.append(")");
        }
        return result.toString();
    }

    /** Equal when both the validity and the message match. */
    @Override
    public final boolean equals(final Object object) {

        if (this == object) {
            return true;
        }

        // Also false for null, since instanceof never matches null.
        if (!(object instanceof ValidationResult)) {
            return false;
        }

        // Objects.equals below makes a null message equal only to another null message.
        final ValidationResult that = (ValidationResult)object;

        // Messages take part in equality, so two valid results with different messages differ.
        return this.valid == that.valid && Objects.equals(this.message, that.message);
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        // Uses the same fields as equals, keeping equal instances with equal hashes.
        return new HashCodeBuilder(17, 37).append(this.valid).append(this.message)
                .toHashCode();
    }

    /** Where valid is considered greater. */
    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a ValidationResult.
        final ValidationResult that = (ValidationResult) o;
        // Ignores the message, so it is inconsistent with equals: results with different messages
        // can compare as 0.
        return Boolean.compare(this.valid, that.valid);
    }
}
