package uk.co.mivotor.seospider.e;

/**
 * Handler for a CLI {@link org.apache.commons.cli.Option}.
 * Setting args stores them; the action runs only when invoked after args were set.
 * @param <T> the type of the arguments which are passed to the action
 * @param <U> the type of Exception that may be thrown during handling
 */
public final class OptionHandler<T, U extends Exception> {

    private T[] args = null;
    /**
     * Kept separately so an option that was given with no arguments, where args may be null, still
     * triggers the action.
     */
    private boolean argsSet = false;
    private final uk.co.mivotor.utils.progress.ThrowingConsumer<T[], U> action;

    public OptionHandler(uk.co.mivotor.utils.progress.ThrowingConsumer<T[], U> action) {
        this.action = action;
    }

    public final void setArgs(T[] args) {
        this.args = args;
        this.argsSet = true;
    }

    /**
     * Calling invoke twice runs the action twice; setArgs never resets argsSet.
     */
    public final void invoke() throws U {
        if (argsSet) {
            action.accept(args);
        }
    }
}
