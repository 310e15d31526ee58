/*
 * Exception for a failed application start that keeps a separate detail string beside its
 * localized message, and toString puts the detail first when one is given.
 */
package uk.co.mivotor.utils.c;

/**
 * Exception thrown when application start fails.
 */
public final class StartupException extends Exception {
    private final String detail;

    public StartupException(final String detail, final String localMsg) {
        super(localMsg);
        this.detail = detail;
    }

    public final String getDetail() {
        return detail;
    }

    @Override
    public final String toString() {

        final var startupStr = StartupException.class.getSimpleName();
        final var localMsg = getLocalizedMessage();

        // A blank detail is left out, so detail "" with message "No window" prints
        // "StartupException: No window".
        return !detail.isBlank() ? startupStr + ": " + detail + ". " + localMsg :
                startupStr + ": " + localMsg;
    }
}
