package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.LinkedList;

import javax.annotation.Nullable;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.N.FieldReader;

/**
 * Continually calculates performance for the current crawl.
 */
public class SpiderPerformanceMonitor implements Serializable {

	/** Serial ID. */
	private static final long serialVersionUID = 1L;

	/** The window of time for which samples are taken. */
	private static final int SAMPLE_WINDOW_SECONDS = 10;

	/** The overall StopWatch for the crawl. */
	private StopWatch mAverageStopWatch = new StopWatch();

	/** The total URLs spidered. */
	private int mTotalUrlsSpidered = 0;

	/** List of samples of overall stopwatch. */
	private LinkedList<StopWatchResult> mSamples = new LinkedList<>();

	/** The most recent performance data that was fetched. */
	private SpiderPerformance mLastPerformanceUpdate = SpiderPerformance.EMPTY;

	/** Time that the crawl started **/
	private LocalDateTime mCrawlStartTime;

	/**
	 * Instantiates a new spider performance monitor.
	 */
	public SpiderPerformanceMonitor() {
		super();
	}

	/**
	 * Start the overall stop watch.
	 */
	public final void startStopWatch() {
		mAverageStopWatch.start();
	}

	/**
	 * Stop the overall stop watch.
	 */
	public final void stopStopWatch() {
		mAverageStopWatch.stop();
	}

	/**
	 * Record stats for a single URL being spidered.
	 */
	public final void recordUrlSpidered() {

		// Each call appends the elapsed time at which this URL finished, so the samples list holds
		// one timestamp per URL within the window.
		mTotalUrlsSpidered++;

		// configure sample data
		mSamples.addLast(mAverageStopWatch.getResult());

		// Pruning here keeps the list bounded to the last SAMPLE_WINDOW_SECONDS even if
		// getPerformance is never called.
		pruneOldSamples();
	}

	/**
	 * Gets the performance result.
	 *
	 * @return The current performance
	 */
	public final SpiderPerformance getPerformance() {

		// Prune before measuring so the current rate counts only URLs finished in the last 10
		// seconds of elapsed time.
		pruneOldSamples();

		// Whole-crawl average, e.g. 500 URLs over 50 s gives 10.0. With zero elapsed seconds this
		// double division yields Infinity or NaN rather than throwing.
		final double vAverageUrlsPerSecond =
				mTotalUrlsSpidered / mAverageStopWatch.getResult().getSeconds();
		final double vCurrentUrlsPerSecond = calculateSampleRate();

		mLastPerformanceUpdate = new SpiderPerformance(vAverageUrlsPerSecond, vCurrentUrlsPerSecond,
				mAverageStopWatch.getResult());

		return mLastPerformanceUpdate;
	}

	/**
	 * Return the URLs per second from the current samples minus historical data, as if we are
	 * completing one more URL.
	 * 
	 * @return the URLs per second
	 */
	public final double peekUrlsPerSecond() {

		// Snapshot state so the trial recordUrlSpidered below can be undone; the sample list is
		// replaced, not restored in place.
		final LinkedList<StopWatchResult> vSamplesClone = new LinkedList<>(mSamples);
		final int vUrlsSpideredClone = mTotalUrlsSpidered;

		// recordUrlSpidered also prunes, so the restored snapshot may still hold samples the trial
		// call had dropped.
		recordUrlSpidered();
		final double vUrlsPerSecond = calculateSampleRate();

		// Reverts call to 'recordUrlSpidered' above
		mTotalUrlsSpidered = vUrlsSpideredClone;
		mSamples = vSamplesClone;

		return vUrlsPerSecond;
	}

	/**
	 * Gets the last performance update.
	 *
	 * @return The last performance update
	 */
	public final SpiderPerformance getLastPerformanceUpdate() {
		return mLastPerformanceUpdate;
	}

	/**
	 * Gets the total crawling duration.
	 * 
	 * @return the total duration
	 */
	public final StopWatchResult getTotalDuration() {
		return mAverageStopWatch.getResult();
	}

	/**
	 * Returns the crawler start time.
	 * 
	 * @return the crawler start time
	 */
	public final LocalDateTime getCrawlStartTime() {
		return mCrawlStartTime;
	}

	/**
	 * Sets the crawler start time.
	 * 
	 * @param aCrawlStartTime the crawler start time
	 */
	public final void setCrawlStartTime(@Nullable final LocalDateTime aCrawlStartTime) {
		mCrawlStartTime = aCrawlStartTime;
	}

	/**
	 * Prune old samples from Linked List.
	 */
	private void pruneOldSamples() {

		final StopWatchResult vAverageResult = mAverageStopWatch.getResult();

		// Drops samples more than 10 seconds older than the current elapsed time, e.g. at 25 s a
		// sample taken at 14 s is removed and one at 15 s is kept.
		mSamples.removeIf(
				vStopWatchResult -> (vAverageResult.getSeconds()
						- vStopWatchResult.getSeconds()) > (double) SAMPLE_WINDOW_SECONDS);
	}

	/**
	 * Gets the length of the sampling window, capped by the total elapsed time.
	 *
	 * @return The sample time
	 */
	private double getSampleTime() {
		// Caps the divisor at the elapsed time so early in a crawl the rate is not diluted, e.g. 6
		// samples after 3 s give 2.0 rather than 0.6.
		return Math.min((double) SAMPLE_WINDOW_SECONDS,
				mAverageStopWatch.getResult().getSeconds());
	}

	/**
	 * Calculate the sample rate (Urls per Second).
	 *
	 * @return The sample rate (Urls per Second)
	 */
	private double calculateSampleRate() {
		final double vSampleTime = getSampleTime();
		// Current rate equals samples in window divided by window length, e.g. 40 samples over 10
		// s gives 4.0. At 0 elapsed seconds the divisor is 0.
		return (double) mSamples.size() / vSampleTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "sample time: " + getSampleTime() + ", total: " + mAverageStopWatch.getResult()
				+ ", sample size: " + mSamples.size();
	}

	/**
	 * Reads object from a serialised Stream, using defaults for any missing fields.
	 *
	 * @param aInputStream the a input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ClassNotFoundException the class not found exception
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream aInputStream)
			throws IOException, ClassNotFoundException {

		// Missing fields get defaults so older serialised monitors load; mCrawlStartTime may
		// therefore be null.
		final FieldReader vData = new FieldReader(aInputStream);

		mAverageStopWatch = (StopWatch) vData.get("mAverageStopWatch", new StopWatch());
		mTotalUrlsSpidered = vData.get("mTotalUrlsSpidered", 0);
		mSamples = (LinkedList<StopWatchResult>) vData.get("mSamples", new LinkedList<>());
		mLastPerformanceUpdate =
				(SpiderPerformance) vData.get("mLastPerformanceUpdate", SpiderPerformance.EMPTY);
		mCrawlStartTime = (LocalDateTime) vData.get("mCrawlStartTime", null);
	}
}
