/*
 * Splits a millisecond duration into whole hours, minutes and seconds once at construction, and
 * also keeps an exact seconds total for callers that need fractions.
 */
package seo.spider.time;

import java.io.Serializable;

public class StopWatchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long mDurationInMiliSeconds;
	private final long mHours;
	private final long mMinutes;
	private final long mSeconds;
	private final double mTotalInSeconds;

	public StopWatchResult(long durationInMiliSeconds) {
		mDurationInMiliSeconds = durationInMiliSeconds;
		// Example: 3725500 ms gives 1 hour, a remainder of 125500 gives 2 minutes, and 5500 gives
		// 5 seconds; the last 500 ms are dropped from the parts but kept in the total of 3725.5.
		mHours = durationInMiliSeconds / 3600000;
		mMinutes = (durationInMiliSeconds % 3600000) / 60000;
		mSeconds = ((durationInMiliSeconds % 3600000) % 60000) / 1000;
		mTotalInSeconds = durationInMiliSeconds / (double) 1000;
	}

	public final long getDuration() {
		return mDurationInMiliSeconds;
	}

	public final double getTotalSeconds() {
		return mTotalInSeconds;
	}

	public final String getFormatted() {
		return String.format("%02d:%02d:%02d", mHours, mMinutes, mSeconds);
	}

	@Override
	public String toString() {
		return mHours + " hrs " + mMinutes + " mins " + mSeconds + " secs (" + mDurationInMiliSeconds + ")";
	}
}
