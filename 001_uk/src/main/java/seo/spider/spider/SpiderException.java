package seo.spider.spider;

/** Exception whose {@link #toString()} is the given message. */
public class SpiderException extends Exception {

    private final String message;

    public SpiderException(String message) {
        // Kept separately because toString returns only this message, not the class name.
        this.message = message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
