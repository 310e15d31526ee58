/*
 * A flag set on mouse press and cleared on release or on focus loss; isFree reports whether it is
 * clear.
 */
package seo.spider.ui.table;

public final class SortLock {
    private boolean locked = false;

    public final void lock() {
        locked = true;
    }

    public final void unlock() {
        locked = false;
    }

    public final void updateLock(boolean focus) {
        if (!focus) {
            locked = false;
        }
    }

    public final boolean isFree() {
        return !locked;
    }
}
