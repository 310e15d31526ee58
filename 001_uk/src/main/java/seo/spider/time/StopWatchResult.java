/*
 * Splits a millisecond duration into whole hours, minutes and seconds once, at construction, so
 * the getters and both text forms only read fixed fields. Example: 3_723_500 ms gives 1 hour,
 * 123_500 ms left gives 2 minutes, 3_500 ms left gives 3 seconds, and 3723.5 total seconds. Hours
 * are not capped at 24. A negative input gives negative parts, because Java division truncates
 * toward zero.
 */
package seo.spider.time;

import java.io.Serializable;

public class StopWatchResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long mDurationInMiliSeconds;
	private final long mHours;
	private final long mMinutes;
	private final long mSeconds;
	private final double mTotalInSeconds;

	/**
	 * Normally instances of this class should only be created by calling snapshot on a StopWatch.
	 *
	 * @param inDurationInMiliSeconds The duration in milliseconds.
	 */
	public StopWatchResult(long inDurationInMiliSeconds)
	{
		mDurationInMiliSeconds = inDurationInMiliSeconds;

		mHours = inDurationInMiliSeconds / 3_600_000L; // 3600000
		mMinutes = (inDurationInMiliSeconds % 3_600_000L) / 60_000L; // (3600000) , 60000
		mSeconds = ((inDurationInMiliSeconds % 3_600_000L) % 60_000L) / 1_000L; // (3600000) , (60000) , 1000
		mTotalInSeconds = inDurationInMiliSeconds / 1_000.0; // 1000.0
	}

	public final long getDurationInMillis()
	{
		return mDurationInMiliSeconds;
	}

	public final double getTotalInSeconds()
	{
		return mTotalInSeconds;
	}

	public final String toHoursMinutesSeconds()
	{
		// %02d only sets a minimum width, so 100 hours prints as "100:00:00".
		return String.format("%02d:%02d:%02d", mHours, mMinutes, mSeconds);
	}

	@Override
	public String toString()
	{
		return mHours + " hrs "
				+ mMinutes + " mins "
				+ mSeconds + " secs ("
				+ mDurationInMiliSeconds + ")";
	}

}
