/*
 * Holds an immutable snapshot of crawl speed: the average and current URLs per second, the crawl
 * duration and an optional throttle status. A non-empty status marks the crawl as throttled.
 * Custom deserialisation fills absent fields with zero or empty defaults.
 */
package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.NumberFormat;

/*
 * Snapshot of crawl performance: average and current URLs per second,
 * crawl duration and throttle status.
 */

public class SpiderPerformance implements Serializable {

    // Zero performance metrics
    static final SpiderPerformance EMPTY = new SpiderPerformance(0.0, 0.0, new StopWatchResult(0L));

    /**
     * Paired with the custom readObject below, which reads fields by name rather than relying on
     * an exact layout.
     */
    private static final long serialVersionUID = 1L;

    // Performance metrics
    private double mAverageUrlsPerSecond;
    private double mCurrentUrlsPerSecond;
    private StopWatchResult mCrawlDuration;
    private String mThrottleStatus;

    /**
     * The public constructor always gives an empty throttle status, so isThrottled is false for
     * new snapshots until withThrottleStatus is used.
     */
    public SpiderPerformance(double inAverageUrlsPerSecond, double inCurrentUrlsPerSecond, StopWatchResult inCrawlDuration) {
        this(inAverageUrlsPerSecond, inCurrentUrlsPerSecond, inCrawlDuration, "");
    }

    private SpiderPerformance(double inAverageUrlsPerSecond, double inCurrentUrlsPerSecond,
                              StopWatchResult inCrawlDuration, String inThrottleStatus) {
        mAverageUrlsPerSecond = inAverageUrlsPerSecond;
        mCurrentUrlsPerSecond = inCurrentUrlsPerSecond;
        mCrawlDuration = inCrawlDuration;
        mThrottleStatus = inThrottleStatus;
    }

    /**
     * Returns a new instance and leaves this one unchanged, so the shared EMPTY snapshot is never
     * altered by setting a status.
     */
    public final SpiderPerformance withThrottleStatus(final String status) {
        return new SpiderPerformance(mAverageUrlsPerSecond, mCurrentUrlsPerSecond, mCrawlDuration, status);
    }

    public final double getAverageUrlsPerSecond() {
        return mAverageUrlsPerSecond;
    }

    public final double getCurrentUrlsPerSecond() {
        return mCurrentUrlsPerSecond;
    }

    public final StopWatchResult getCrawlDuration() {
        return mCrawlDuration;
    }

    public final String getThrottleStatus() {
        // A null status is reported as empty, so isThrottled is true only for a non-empty status
        // string.
        return mThrottleStatus == null ? "" : mThrottleStatus;
    }

    public final boolean isThrottled() {
        return !getThrottleStatus().isEmpty();
    }

    @Override
    public String toString() {
        // The rates are formatted for display, while the duration is added through its own
        // toString.
        return "SpiderPerformance [mAverageUrlsPerSecond=" + NumberFormat.USER.format(mAverageUrlsPerSecond)
                + ", mCurrentUrlsPerSecond=" + NumberFormat.USER.format(mCurrentUrlsPerSecond)
                + ", mCrawlDuration=" + mCrawlDuration
                + ", mThrottleStatus=" + getThrottleStatus() + "]";
    }

    /**
     * Read fields by name with defaults, so older serialised forms
     * missing some fields can still be loaded.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        ObjectFieldReader reader = new ObjectFieldReader(stream);
        mAverageUrlsPerSecond = reader.getDouble("mAverageUrlsPerSecond", 0D);
        mCurrentUrlsPerSecond = reader.getDouble("mCurrentUrlsPerSecond", 0D);
        mThrottleStatus = (String) reader.getObject("mThrottleStatus", "");
        // A missing duration defaults to a zero-length result, so getCrawlDuration still returns
        // an object after loading an older form.
        mCrawlDuration = (StopWatchResult) reader.getObject("mCrawlDuration", new StopWatchResult(0L));
    }
}
