/*
 * Immutable step outcome built through three factories: success and fatal carry a no-op action,
 * warn carries caller-supplied work, and only fatal fills in error details.
 */
package uk.co.mivotor.utils.startup;

/**
 * Immutable result of a validation step.
 *
 */
public record StepResult(Status status, ErrorDetails details, Action action) {

    public static StepResult success() {
        return new StepResult(Status.SUCCESS, ErrorDetails.EMPTY, () -> {/* No op */});
    }

    public static StepResult warn(final Action action) {
        return new StepResult(Status.WARN, ErrorDetails.EMPTY, action);
    }

    public static StepResult fatal(final String title, final String message) {
        return new StepResult(Status.FATAL, new ErrorDetails(title, message), () -> {/* No op */});
    }

}
