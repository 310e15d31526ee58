package uk.co.mivotor.utils.functions;

/**
 * A interruptible effect, which may be performed by the check() method checking an interrupted status;
 * if this throws InterruptedException, the callback is called before the exception is rethrown.
 *
 */
@FunctionalInterface
public interface InterruptibleAction {

    void check() throws InterruptedException;

    /**
     * The callback runs only on interruption, then the same exception is rethrown so callers still
     * see the interrupt.
     */
    default void runOrCancel(VoidCallback callback) throws InterruptedException {
        try {
            check();
        }
        catch (InterruptedException ex) {
            callback.call();
            throw ex;
        }
    }
}
