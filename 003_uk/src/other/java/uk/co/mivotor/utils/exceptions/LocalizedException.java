package uk.co.mivotor.utils.exceptions;

/**
 * <h1>{@link LocalizedException}</h1>
 * <p>
 * Extension of the normal Exception class to also take a localised message.
 */
public final class LocalizedException extends Exception {
    private final String mLocalizedMessage;

    public LocalizedException(final String message) {
        // With no localised message, getLocalizedMessage falls back to the plain message.
        this(message, null);
    }

    public LocalizedException(final String message, final String localizedMessage) {
        super(message);
        mLocalizedMessage = localizedMessage;
    }

    /**
     * @return The localised message, or if not set the message.
     */
    @Override
    public final String getLocalizedMessage() {
        // Null means no localised text was given; an empty string is returned as it is.
        if (mLocalizedMessage == null) {
            return getMessage();
        } else {
            return mLocalizedMessage;
        }
    }
}
