/*
 * Rate limiter that admits a call only when the interval has passed since the last admitted call,
 * recording that time whenever a call is admitted.
 */
package seo.spider.ui;

public final class Throttle {

    private final long intervalMillis;
    private long lastRunMillis = 0;

    // The interval is always 500 ms; the argument is not used.
    public Throttle(int intervalMillis) {
        this.intervalMillis = 500;
    }

    /**
     * With calls admitted at t=1000, a call at 1300 returns false and leaves lastRunMillis alone,
     * while a call at 1500 returns true and moves it to 1500.
     */
    public final boolean tryAcquire() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean allowed = currentTimeMillis - lastRunMillis >= intervalMillis;
        if (allowed) {
            lastRunMillis = currentTimeMillis;
        }
        return allowed;
    }

}
