/*
 * Measures elapsed wall-clock time in milliseconds. start records the current time and marks the
 * watch running. getResult adds the running span to the previously elapsed total and wraps the sum
 * in a StopWatchResult.
 */
package seo.spider.time;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.S.ToStringHelper;

public final class StopWatch implements Serializable {

    private static final Logger LOG = LogManager.getLogger(StopWatch.class);

    private static final long serialVersionUID = 1L;

    private long mStartTime;
    private long mPreviouslyElapsedTime;

    /**
     * Transient, so a deserialized watch reads as not running and reports only the previously
     * elapsed time.
     */
    private transient boolean mIsRunning = false;

    public StopWatch() {
        mStartTime = 0L;
        mPreviouslyElapsedTime = 0L;
    }

    /**
     * Calling start again restarts the span from now; the previously elapsed total is not updated
     * here.
     */
    public final void start() {
        mStartTime = System.currentTimeMillis();
        mIsRunning = true;
    }

    public final StopWatchResult getResult() {
        long totalDuration = mPreviouslyElapsedTime;
        // Before start, only mPreviouslyElapsedTime is reported, which is zero for a new watch.
        if (mIsRunning) {
            totalDuration += getRunningTime();
        }
        return new StopWatchResult(totalDuration);
    }

    private long getRunningTime() {
        long endTime = System.currentTimeMillis();
        if (endTime < mStartTime) {
            LOG.warn("Negative time drift, endTime = {}, startTime = {}", endTime, mStartTime);
        }
        // Clamped to zero when the clock moves backwards: a start of 5000 and a current time of
        // 4000 gives 0 rather than -1000.
        return Math.max(0, endTime - mStartTime);
    }

    @Override
    public final String toString() {
        return new ToStringHelper("StopWatch", this).add("mStartTime", mStartTime)
                .add("mPreviouslyElapsedTime", mPreviouslyElapsedTime).add("mIsRunning", mIsRunning)
                .toString();
    }
}
