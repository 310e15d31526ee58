package uk.co.mivotor.utils.a;

/**
 * An exception with a localized message.
 *
 */
public final class LocalizedException extends Exception {

    /**
     * When this is null, getLocalizedMessage falls back to the plain message.
     */
    private final String localizedMessage;

    /**
     * Create a Localized Exception with no Localized message. The provided message will be used.
     *
     * @param message non-localized message
     */
    public LocalizedException(String message) {
        this(message, null);
    }

    /**
     * Create a Localized Exception
     *
     * @param message          the non-localized message
     * @param localizedMessage the localized message
     */
    public LocalizedException(String message, String localizedMessage) {
        super(message);
        this.localizedMessage = localizedMessage;
    }

    /**
     * The method is final so subclasses cannot bypass the fallback to the plain message.
     */
    @Override
    public final String getLocalizedMessage() {
        return (localizedMessage == null) ? getMessage() : localizedMessage;
    }
}
