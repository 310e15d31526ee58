package uk.co.mivotor.utils.functions;

/**
 * An effect to be called.
 *
 */
@FunctionalInterface
public interface VoidCallback {

    /**
     * Takes and returns nothing and throws no checked exception.
     */
    void call();
}
