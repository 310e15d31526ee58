package seo.spider.time;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    /** Get the current timestamp in seconds since the epoch (1 Jan 1970). */
    public static long currentEpochSeconds() {
        // Truncates toward zero, dropping the millisecond part.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }
}
