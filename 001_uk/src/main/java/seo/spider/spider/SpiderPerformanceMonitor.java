/*
 * Tracks crawl speed with one stop watch for the whole crawl and an optional one for crawling
 * time, recording the elapsed time of each spidered URL. getPerformance builds a SpiderPerformance
 * from these, with the average rate over the whole run and the current rate over a sliding
 * ten-second window. The last snapshot is kept so it can be read back after serialisation. Crawl
 * start and last-modified times are also held, and readObject supplies defaults for fields missing
 * from older serialised forms.
 */
package seo.spider.spider;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedList;
import java.util.Optional;

import javax.annotation.Nullable;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

public class SpiderPerformanceMonitor implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Width of the sliding window used for the current rate, both for pruning samples and as the
	 * cap on the divisor.
	 */
	private static final int SAMPLE_WINDOW_SECONDS = 10;

	// Stop watches for the overall and crawling durations
	private StopWatch mAverageStopWatch = new StopWatch();
	/**
	 * This can be null after loading a serialised form that lacks it, which is why every use
	 * checks for null or wraps it in Optional.
	 */
	@Nullable
	private StopWatch mCrawlingStopWatch = new StopWatch();
	private int mTotalUrlsSpidered = 0;

	// Elapsed times at which URLs were spidered, within the sample window
	private LinkedList<StopWatchResult> mSamples = new LinkedList<>();

	/*
	 *  Store snapshot of performance so it can be restored after
	 *  serialisation.
	 */
	private SpiderPerformance mLastPerformanceUpdate = SpiderPerformance.EMPTY;

	private LocalDateTime mCrawlStartTime;

	// Time the crawl was last modified
	private LocalDateTime mCrawlModifiedTime;

	/** Start the average stop watch. */
	public final void startAverage() {
		mAverageStopWatch.start();
	}

	/** Start the crawling stop watch, if present. */
	public final void startCrawling() {
		if (mCrawlingStopWatch != null) {
			mCrawlingStopWatch.start();
		}
	}

	/** Stop the average and current stop watches. */
	public final void pauseWatches() {
		mAverageStopWatch.stop();
		if (mCrawlingStopWatch != null) {
			mCrawlingStopWatch.stop();
		}
	}

	public final void recordUrlSpidered() {
		mTotalUrlsSpidered++;
		// Each sample is the elapsed time on the average watch at the moment the URL was spidered,
		// not a wall-clock time.
		mSamples.addLast(mAverageStopWatch.snapshot());
		pruneSamples();
	}

	public final SpiderPerformance getPerformance() {
		pruneSamples();
		// Average rate is total URLs over all elapsed seconds, e.g. 300 URLs in 60 s gives 5.0;
		// current rate is the number of samples in the window over the window length.
		mLastPerformanceUpdate = new SpiderPerformance(
				mTotalUrlsSpidered / mAverageStopWatch.snapshot().getTotalInSeconds(), calculateRate(),
				mAverageStopWatch.snapshot());
		return mLastPerformanceUpdate;
	}

	public final double estimateSampleRate() {
		// Records a URL for the current moment, measures the rate, then restores the saved sample
		// list and count, so the result is the rate as if one more URL were spidered now, with no
		// lasting change.
		LinkedList<StopWatchResult> savedSamples = new LinkedList<>(mSamples);
		int savedSpiderTotal = mTotalUrlsSpidered;

		recordUrlSpidered();
		double result = calculateRate();

		mTotalUrlsSpidered = savedSpiderTotal;
		mSamples = savedSamples;

		return result;
	}

	public final SpiderPerformance getLastPerformanceUpdate() {
		return mLastPerformanceUpdate;
	}

	public final StopWatchResult getAverageResult() {
		return mAverageStopWatch.snapshot();
	}

	public final Optional<StopWatchResult> getCrawlingResult() {
		return Optional.ofNullable(mCrawlingStopWatch).map(StopWatch::snapshot);
	}

	public final LocalDateTime getCrawlStartTime() {
		return mCrawlStartTime;
	}

	public final void setCrawlStartTime(@Nullable LocalDateTime time) {
		mCrawlStartTime = time;
	}

	public final LocalDateTime getCrawlModifiedTime() {
		return mCrawlModifiedTime;
	}

	public final void updateCrawlModifiedTime() {
		mCrawlModifiedTime = LocalDateTime.now(ZoneId.systemDefault());
	}

	private void pruneSamples() {
		final StopWatchResult result = mAverageStopWatch.snapshot();

		// Remove any samples that aren't within the required window
		mSamples.removeIf(sample -> result.getTotalInSeconds() - sample.getTotalInSeconds() > SAMPLE_WINDOW_SECONDS);
	}

	private double getSampleDuration() {
		// Before ten seconds have passed, the elapsed time is used instead, e.g. 20 samples after
		// 4 s give 20 / 4 = 5 per second rather than 20 / 10.
		return Math.min(SAMPLE_WINDOW_SECONDS, mAverageStopWatch.snapshot().getTotalInSeconds());
	}

	private double calculateRate() {
		final double sampleSeconds = getSampleDuration();
		return mSamples.size() / sampleSeconds;
	}

	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();
		output.append("sample time: ").append(getSampleDuration());
		output.append(", total: ").append(mAverageStopWatch.snapshot());
		output.append(", sample size: ").append(mSamples.size());

		return output.toString();
	}

	/**
	 * Read fields by name with defaults, so older serialised forms
	 * missing some fields can still be loaded.
	 */
	private void readObject(ObjectInputStream stream) {
		ObjectFieldReader reader = new ObjectFieldReader(stream);
		mAverageStopWatch = (StopWatch) reader.getObject("mAverageStopWatch", new StopWatch());
		mCrawlingStopWatch = (StopWatch) reader.getObject("mCrawlingStopWatch", null);
		mTotalUrlsSpidered = reader.getInt("mTotalUrlsSpidered", 0);
		mSamples = (LinkedList<StopWatchResult>) reader.getObject("mSamples", new LinkedList<StopWatchResult>());
		mLastPerformanceUpdate = (SpiderPerformance) reader.getObject("mLastPerformanceUpdate", SpiderPerformance.EMPTY);
		mCrawlStartTime = (LocalDateTime) reader.getObject("mCrawlStartTime", null);
		// A missing modified time falls back to the crawl start time just read, so this must come
		// after mCrawlStartTime is set.
		mCrawlModifiedTime = (LocalDateTime) reader.getObject("mCrawlModifiedTime", mCrawlStartTime);
	}
}
