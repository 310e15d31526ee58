package seo.spider.time;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * <p>
 * A simple Timer class to measure time elapsed.
 * </p>
 * <p>
 * The timer can be started and stopped multiple times. Each stop
 * adds the elapsed time to the total elapsed time.
 * </p>
 * <p>
 * This is not thread safe and should only be used by one thread at a time.
 * </p>
 */
public final class StopWatch implements Serializable
{
	private static final Logger log = LogManager.getLogger(StopWatch.class);

	private static final long serialVersionUID = 1L;

	private long mStartTime;
	private long mPreviouslyElapsedTime;
	/**
	 * Transient, so a deserialized watch reads as stopped and reports only mPreviouslyElapsedTime
	 * until it is started again.
	 */
	private transient boolean running = false;

	/**
	 * Create timer.
	 */
	public StopWatch()
	{
		mStartTime = 0;
		mPreviouslyElapsedTime = 0;
	}

	/**
	 * Start or re-start the timer.
	 */
	public final void start()
	{
		// Calling start while running drops the time since the earlier start, because only stop
		// adds to the total.
		mStartTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * Stop the timer and add stopped elapsed time to total elapsed time.
	 */
	public final StopWatchResult stop()
	{
		if (running)
		{
			mPreviouslyElapsedTime += currentElapsed();
			running = false;
		}
		return snapshot();
	}

	/**
	 * Includes the current run without stopping the watch.
	 */
	public final StopWatchResult snapshot()
	{
		long totalElapsed = mPreviouslyElapsedTime;
		if (running)
		{
			totalElapsed += currentElapsed();
		}
		return new StopWatchResult(totalElapsed);
	}

	private long currentElapsed()
	{
		final var endTime = System.currentTimeMillis();
		if (endTime < mStartTime)
		{
			// The system clock moved backwards since the timer was started.
			log.warn("Negative time drift, endTime = {}, startTime = {}", endTime, mStartTime);

			// Ensure we don't subtract end from start to get a negative value.
		}
		// Clamped to zero when the clock moved back; start 1000 and end 900 give 0, not -100.
		return Math.max(0, endTime - mStartTime);
	}

	@Override
	public final String toString()
	{
		//@formatter:off
		return new PrefixedToStringBuilder("StopWatch", this)
				.append("mStartTime", mStartTime)
				.append("mPreviouslyElapsedTime", mPreviouslyElapsedTime)
				.append("mIsRunning", running)
				.toString();
		//@formatter:on
	}
}
