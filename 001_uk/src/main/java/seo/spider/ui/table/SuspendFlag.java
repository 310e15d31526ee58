/*
 * Holds one suspended flag. suspend sets it and resume clears it. isActive is true whenever it is
 * clear.
 */
package seo.spider.ui.table;

public final class SuspendFlag {

    private boolean suspended = false;

    public final void suspend() {
        suspended = true;
    }

    public final void resume() {
        suspended = false;
    }

    /**
     * Resumes only when the argument is false, so regaining focus leaves the flag as it is.
     */
    public final void resumeIf(boolean focused) {
        if (!focused) {
            resume();
        }
    }

    public final boolean isActive() {
        return !suspended;
    }
}
