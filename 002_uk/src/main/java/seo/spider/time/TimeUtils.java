package seo.spider.time;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

	/**
	 * @return the current time in seconds.
	 */
	public static long currentTimeSeconds() {
		// Truncates toward zero, so 1999 ms gives 1 second.
		return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}
}
