/*
 * Measures wall-clock milliseconds across pauses: start records a start time, pause adds the time
 * since then to a running total, and getResult adds the current run to that total.
 */
package seo.spider.time;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StopWatch implements Serializable {
	private static final Logger logger = LogManager.getLogger(StopWatch.class.getName());
	private static final long serialVersionUID = 1L;
	private long mStartTime = 0L;
	private long mPreviouslyElapsedTime = 0L;
	private boolean mIsPaused = false;

	public void start() {
		mStartTime = System.currentTimeMillis();
		mIsPaused = false;
	}

	public void pause() {
		long currentlyElapsedTime = elapsedTime();
		mPreviouslyElapsedTime += currentlyElapsedTime;
		mIsPaused = true;
	}

	/**
	 * Example: start at 1000, pause at 1500 (total 500), start again at 2000, getResult at 2300
	 * gives 300 + 500 = 800.
	 */
	public StopWatchResult getResult() {
		if (mIsPaused) {
			throw new IllegalStateException("Can't get StopWatch result while paused");
		}
		long currentlyElapsedTime = elapsedTime();
		return new StopWatchResult(currentlyElapsedTime + mPreviouslyElapsedTime);
	}

	/**
	 * Clamps to zero when the clock has gone backwards, e.g. start 1000 and now 900 give 0 rather
	 * than -100.
	 */
	private long elapsedTime() {
		long endTime;
		if ((endTime = System.currentTimeMillis()) < mStartTime) {
			logger.warn("negative time drift, endTime = " + endTime + ", startTime = " + mStartTime);
		}

		return Math.max(0L, endTime - mStartTime);
	}

	@Override
	public String toString() {
		return "StopWatch [mPreviouslyElapsedTime=" + mPreviouslyElapsedTime + ", mStartTime=" + mStartTime + "]";
	}
}
