package uk.co.mivotor.seospider.api.pagespeed.column.definition;

/**
 * Thrown when a PageSpeed response serialises to more JSON than a column will store.
 */
public final class ResponseTooLargeException extends RuntimeException {

    /**
     * The maximum size, already formatted for display.
     */
    private final String size;

    /**
     * Only the formatted size is kept; the length survives only inside the message text.
     */
    public ResponseTooLargeException(int length, String size) {
        super("PageSpeed response JSON length %d exceeds max of %s".formatted(length, size));
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
