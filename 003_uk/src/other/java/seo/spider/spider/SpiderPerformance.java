package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Crawl performance and timing data. Immutable.
 */
public class SpiderPerformance implements Serializable {

    /**
     * Placeholder performance data that can be used until the information becomes available
     */
    static final SpiderPerformance EMPTY = new SpiderPerformance(0,0, new StopWatchResult(0L));

    /**
     * Bumping this breaks reading of older serialized instances; readObject already tolerates
     * missing fields by name, so added fields need no bump.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Average URLs per second since crawling started
     */
    private double mAverageUrlsPerSecond;

    /**
     * Current rate over sampling window
     */
    private double mCurrentUrlsPerSecond;

    /**
     * How long we have been performing this crawl for (need custom serialization)
     */
    private StopWatchResult mCrawlDuration;

    public SpiderPerformance(double averageUrlsPerSecond, double currentUrlsPerSecond, StopWatchResult crawlDuration) {
        mAverageUrlsPerSecond = averageUrlsPerSecond;
        mCurrentUrlsPerSecond = currentUrlsPerSecond;
        mCrawlDuration = crawlDuration;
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

    @Override
    public String toString() {
        return "SpiderPerformance [mAverageUrlsPerSecond=" + NumberFormats.DECIMAL.format(mAverageUrlsPerSecond) +
                ", mCurrentUrlsPerSecond=" + NumberFormats.DECIMAL.format(mCurrentUrlsPerSecond) +
                ", mCrawlDuration=" + mCrawlDuration + "]";
    }

    /**
     * Reads fields by name with defaults, so streams written before a field existed still load:
     * missing rates become 0 and a missing duration becomes a zero-length result.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final ObjectFieldReader reader = new ObjectFieldReader(in);
        mAverageUrlsPerSecond = reader.readDouble("mAverageUrlsPerSecond", 0D);
        mCurrentUrlsPerSecond = reader.readDouble("mCurrentUrlsPerSecond", 0D);
        mCrawlDuration = (StopWatchResult) reader.readObject("mCrawlDuration", new StopWatchResult(0L));
    }
}
