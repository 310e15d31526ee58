/*
 * Tracks crawl throughput using a single stopwatch that measures crawl-active time. Each recorded
 * URL appends the stopwatch reading to a sample list, and samples more than MAX_SAMPLE_AGE seconds
 * behind the current reading are pruned. computePerformance derives an all-time average and a
 * recent rate over that window, and caches the result as an immutable SpiderPerformance. The class
 * also holds the crawl start and modified timestamps. Custom deserialization fills in defaults for
 * any missing field.
 */
package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.LinkedList;

import javax.annotation.Nullable;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.fields.ObjectFieldReader;

/**
 * Maintain counters and timers for crawl performance data
 */
public class SpiderPerformanceMonitor implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A sample is pruned only when it is more than this many seconds older than the current
     * stopwatch reading. For example, at 25 s a sample taken at 15 s (10 behind) is kept, but one
     * at 14 s (11 behind) is removed.
     */
    private static final int MAX_SAMPLE_AGE = 10;   // seconds

    /**
     * Time crawl has been active for
     */
    private StopWatch mAverageStopWatch = new StopWatch();
    /**
     * Total URLs spidered TODO: is this count reset per session?
     */
    private int mTotalUrlsSpidered = 0;

    /**
     * Samples used to compute performance over last window
     */
    private LinkedList<StopWatchResult> mSamples = new LinkedList<>();

    /**
     * Last performance update computed
     */
    private SpiderPerformance mLastPerformanceUpdate = SpiderPerformance.EMPTY;

    /**
     * The date/time the crawl started
     */
    private LocalDateTime mCrawlStartTime;
    /**
     * The date/time the crawl was last modified
     */
    private LocalDateTime mCrawlModifiedTime;


    /**
     * Start the stop-watch
     */
    public final void startTimer() {
        mAverageStopWatch.start();
    }

    /**
     * Stop the stop-watch
     */
    public final void stopTimer() {
        mAverageStopWatch.stop();
    }

    /**
     * Record a new sample
     */
    public final void recordUrlSpidered() {
        mTotalUrlsSpidered++;
        // Samples store the stopwatch reading, not wall-clock time, so pruning and the window use
        // the same time base.
        mSamples.addLast(mAverageStopWatch.getResult());

        pruneOldSamples();
    }

    /**
     * Computes the SpiderPerformance of the crawl.
     */
    public final SpiderPerformance computePerformance() {
        pruneOldSamples();
        // Average is total URLs divided by elapsed active seconds, for example 500 URLs in 100 s
        // gives 5. Current rate is the number of remaining samples divided by the window, for
        // example 30 samples in the last 10 s gives 3.0.
        mLastPerformanceUpdate = new SpiderPerformance(
                mTotalUrlsSpidered / mAverageStopWatch.getResult().getSeconds(),
                getSamplesPerSecond(),
                mAverageStopWatch.getResult());
        return mLastPerformanceUpdate;
    }

    /**
     * Estimate urls / sec
     *
     * @return urls / sec
     */
    public final double estimateUrlsPerSecond() {

        // save stats
        final LinkedList<StopWatchResult> oldSample = new LinkedList<>(mSamples);
        // The sample list is copied and the count saved so that the probe below can be undone.
        final int oldCount = mTotalUrlsSpidered;
        // probe sampling
        recordUrlSpidered();
        // The rate includes one extra sample at the current reading, as if one more URL had been
        // spidered now.
        final double rate = getSamplesPerSecond();
        // restore stats
        mTotalUrlsSpidered = oldCount;
        // The pre-probe copy replaces the list the probe mutated. This discards both the probe
        // sample and any pruning it caused. mLastPerformanceUpdate is never touched.
        mSamples = oldSample;

        return rate;
    }

    /**
     * Get the last recorded performance.
     */
    public final SpiderPerformance getLastPerformanceUpdate() {
        // This is SpiderPerformance.EMPTY until computePerformance runs, unless a value was
        // deserialized.
        return mLastPerformanceUpdate;
    }

    public final StopWatchResult getAverageResult() {
        return mAverageStopWatch.getResult();
    }


    public final LocalDateTime getCrawlStartTime() {
        return mCrawlStartTime;
    }

    public final void setCrawlStartTime(@Nullable LocalDateTime crawlStartTime) {
        mCrawlStartTime = crawlStartTime;
    }

    public final LocalDateTime getCrawlModifiedTime() {
        return mCrawlModifiedTime;
    }

    public final void touchCrawlModifiedTime() {
        // Uses LocalDateTime.now(), which reads the system clock in the default time zone.
        mCrawlModifiedTime = LocalDateTime.now();
    }

    private void pruneOldSamples() {
        final StopWatchResult avgLength = mAverageStopWatch.getResult();
        mSamples.removeIf(s -> avgLength.getSeconds() - s.getSeconds() > MAX_SAMPLE_AGE);
    }

    private double getSampleWindowSeconds() {
        // The window is capped at MAX_SAMPLE_AGE and is shorter early in a crawl. For example, at
        // 4 s elapsed the window is 4, so 8 samples give 2.0 URLs per second.
        return Math.min(MAX_SAMPLE_AGE, mAverageStopWatch.getResult().getSeconds());
    }

    private double getSamplesPerSecond() {
        final double sampleTime = getSampleWindowSeconds();
        return mSamples.size() / sampleTime;
    }

    @Override
    public String toString() {
        return "sample time: " + getSampleWindowSeconds() +
                ", total: " + mAverageStopWatch.getResult() +
                ", sample size: " + mSamples.size();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final ObjectFieldReader reader = new ObjectFieldReader(in);
        mAverageStopWatch = (StopWatch) reader.readObject("mAverageStopWatch", new StopWatch());
        mTotalUrlsSpidered = reader.readInt("mTotalUrlsSpidered", 0);
        mSamples = (LinkedList)reader.readObject("mSamples",new LinkedList<StopWatchResult>());
        mLastPerformanceUpdate = (SpiderPerformance) reader.readObject("mLastPerformanceUpdate",SpiderPerformance.EMPTY);
        // The order of reads matters: the start time must be read first because it is the default
        // for a missing modified time.
        mCrawlStartTime = (LocalDateTime) reader.readObject("mCrawlStartTime",null);
        mCrawlModifiedTime = (LocalDateTime) reader.readObject("mCrawlModifiedTime",mCrawlStartTime);
    }
}
