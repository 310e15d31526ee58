package seo.spider.time;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Accumulates wall-clock milliseconds across start/stop cycles; a fresh watch that is read before
 * start() measures from the epoch.
 */
public class StopWatch implements Serializable {

	private static final Logger logger = LogManager.getLogger(StopWatch.class);

	private static final long serialVersionUID = 1L;

	/**
	 * The time this StopWatch was started most recently.
	 */
	private long mStartTime = 0L;

	/**
	 * The total execution time by the watch, excluding paused periods
	 */
	private long mPreviouslyElapsedTime = 0;

	/**
	 * <code>true</code> if this watch is paused
	 */
	private boolean mIsPaused = false;

	/**
	 * Starts or resumes the StopWatch.
	 */
	public final void start() {
		// Starting again after stop() resumes; the time accumulated so far is kept, only the start
		// mark moves.
		mStartTime = System.currentTimeMillis();
		mIsPaused = false;
	}

	/**
	 * Pauses and keeps track of the time of the watch.
	 */
	public final void stop() {

		// Calling stop() twice in a row counts the time since the last start() twice, because
		// nothing checks mIsPaused.
		long elapsedSinceStart = elapsedSinceStart();

		mPreviouslyElapsedTime += elapsedSinceStart;
		mIsPaused = true;
	}

	/**
	 * Returns StopWatchResult containing the elapsed milliseconds, excluding paused periods.
	 *
	 * @return StopWatchResult containing result time.
	 */
	public final StopWatchResult getResult() {
		long durationInMiliSeconds = mPreviouslyElapsedTime;

		if (!mIsPaused) {
			// While running, the live interval is added on top of the banked total, so results
			// keep growing until stop().
			durationInMiliSeconds += elapsedSinceStart();
		}

		return new StopWatchResult(durationInMiliSeconds);
	}

	private long elapsedSinceStart() {
		long endTime;
		// The wall clock can jump backwards; the drift is logged and the interval is clamped to
		// zero instead of going negative.
		if ((endTime = System.currentTimeMillis()) < mStartTime) {
			logger.warn("negative time drift, endTime = " + endTime + ", startTime = " + mStartTime);
		}
		return Math.max(0, endTime - mStartTime);
	}

	@Override
	public String toString() {
		return "StopWatch [mPreviouslyElapsedTime=" + mPreviouslyElapsedTime + ", mStartTime=" + mStartTime + "]";
	}
}
