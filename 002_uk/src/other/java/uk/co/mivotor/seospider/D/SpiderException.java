package uk.co.mivotor.seospider.D;

/**
 * An exception from the spider
 */
public final class SpiderException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public SpiderException(String message) {
        super(message);
    }
}
