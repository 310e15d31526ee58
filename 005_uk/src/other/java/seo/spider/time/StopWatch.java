package seo.spider.time;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Measure elapsed time (like a good old stop watch). Can be paused and resumed.
 */
public class StopWatch implements Serializable
{
	/**
	 * Logs only when the system clock has moved backwards between start and a reading.
	 */
	private static final Logger logger = LogManager.getLogger(StopWatch.class.getName());
	private static final long serialVersionUID = 1L;

	private long mStartTime = 0;
	/**
	 * Only pause() adds to this and nothing resets it, so calling start() after pause() resumes
	 * the count. For example, 3000 ms running, a pause, a start, then 2000 ms gives a result of
	 * 5000 ms.
	 */
	private long mPreviouslyElapsedTime = 0; // time (ms) elapsed before a call to pause()
	private boolean mIsPaused = false;

	//==========================================================================
	public StopWatch()
	{
	}

	//==========================================================================
	/**
	 * Starts the clock.
	 */
	public void start()
	{
		// Only begins a new running segment; time already banked by pause() is kept.
		mStartTime = System.currentTimeMillis();
		mIsPaused = false;
	}

	//==========================================================================
	/**
	 * Pauses (stops) the clock.
	 */
	public void pause()
	{
		// Banks the segment since the last start(); the next start() opens a new one.
		final long totalRunningTime = elapsedTime();
		mPreviouslyElapsedTime += totalRunningTime;
		mIsPaused = true;
	}

	//==========================================================================
	/**
	 * Retrieves timings
	 */
	public StopWatchResult getResult()
	{
		// Readings are only valid while running, since a paused watch has already banked its last
		// segment.
		if(mIsPaused == true)
			throw new IllegalStateException("Can't get StopWatch result while paused");

		final long totalRunningTime = elapsedTime();

		return new StopWatchResult(totalRunningTime + mPreviouslyElapsedTime);
	}

	//==========================================================================
	/**
	 * @return time since StopWatch was started, in ms.
	 */
	private long elapsedTime()
	{
		long endTime;
		// Clamps a backwards clock jump to zero instead of returning a negative duration. For
		// example, a start of 1000 and a now of 900 gives 0 and a warning.
		if ( (endTime = System.currentTimeMillis()) < mStartTime)
			logger.warn("negative time drift, endTime = " + endTime +", startTime = " + mStartTime);
		
		return Math.max(0, endTime - mStartTime);
	}

	//==========================================================================
	@Override
	public String toString()
	{
		return "StopWatch [mPreviouslyElapsedTime=" + mPreviouslyElapsedTime + ", mStartTime=" + mStartTime + "]";
	}
}
