/*
 * Rate-limits an action: tryAcquire grants at most once per interval and records when it last did.
 * The first call is granted, because the last grant time starts at zero.
 */
package seo.spider.ui;

public final class Throttle {

    private final long intervalMillis;
    private long lastFiredMillis = 0;

    public Throttle(int intervalMillis) {
        this.intervalMillis = 500; // MS
    }

    public final boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // A refused call leaves lastFiredMillis unchanged, so the wait is measured from the last
        // granted call.
        boolean allowed = (now - lastFiredMillis) >= intervalMillis;
        if (allowed) {
            lastFiredMillis = now;
        }
        return allowed;
    }

}
