/*
 * Splits a millisecond duration into whole hours, minutes and seconds at construction and keeps
 * the total in seconds as a double.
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
        // For 3,723,500 ms this gives 1 hour, then 123,500 / 60,000 = 2 minutes, then 3,500 / 1000
        // = 3 seconds, and a total of 3723.5 seconds.
        mHours = mDurationInMiliSeconds / (3600 * 1000);
        mMinutes = (mDurationInMiliSeconds % (3600 * 1000)) / (60 * 1000);
        mSeconds = ((mDurationInMiliSeconds % (3600 * 1000)) % (60 * 1000)) / 1000;
        mTotalInSeconds = mDurationInMiliSeconds / 1000d;
    }

    @Override
    public String toString() {
        // Leftover milliseconds get no field of their own; the raw millisecond count appears in
        // brackets.
        return mHours + " hrs " + mMinutes + " mins " + mSeconds + " secs (" + mDurationInMiliSeconds + ")";
    }
}
