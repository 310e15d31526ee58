package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import seo.spider.time.StopWatchResult;
import uk.co.mivotor.utils.N.FieldReader;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Immutable snapshot of crawl speed; every field is set once in the constructor or in readObject,
 * and no setters exist.
 */
public class SpiderPerformance implements Serializable {

	/** Serial ID. */
	private static final long serialVersionUID = 1L;

	/** An empty SpiderPerformance object used to initialise values. */
	static final SpiderPerformance EMPTY = new SpiderPerformance(0, 0, new StopWatchResult(0));

	/** The average URLs per second. */
	private double mAverageUrlsPerSecond;

	/** The current URLs per second. */
	private double mCurrentUrlsPerSecond;

	/** The overall crawl duration. */
	private StopWatchResult mCrawlDuration;

	/**
	 * Instantiates a new spider performance object.
	 *
	 * @param aAverageUrlsPerSecond The average URLs per second
	 * @param aCurrentUrlsPerSecond The current URLs per second
	 * @param aCrawlDuration The overall crawl duration.
	 */
	public SpiderPerformance(double aAverageUrlsPerSecond, double aCurrentUrlsPerSecond,
			StopWatchResult aCrawlDuration) {
		super();

		mAverageUrlsPerSecond = aAverageUrlsPerSecond;
		mCurrentUrlsPerSecond = aCurrentUrlsPerSecond;
		mCrawlDuration = aCrawlDuration;
	}

	/**
	 * Gets the average URLs per second.
	 *
	 * @return the average URLs per second
	 */
	public final double getAverageUrlsPerSecond() {
		return mAverageUrlsPerSecond;
	}

	/**
	 * Gets the current URLs per second.
	 *
	 * @return the current URLs per second
	 */
	public final double getCurrentUrlsPerSecond() {
		return mCurrentUrlsPerSecond;
	}

	/**
	 * Gets the overall crawl duration.
	 *
	 * @return the overall crawl duration
	 */
	public final StopWatchResult getCrawlDuration() {
		return mCrawlDuration;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Rates are formatted via NumberFormats.DECIMAL rather than printed as raw doubles.
		return "SpiderPerformance [mAverageUrlsPerSecond="
				+ NumberFormats.DECIMAL.format(mAverageUrlsPerSecond) + ", mCurrentUrlsPerSecond="
				+ NumberFormats.DECIMAL.format(mCurrentUrlsPerSecond) + ", mCrawlDuration="
				+ mCrawlDuration + "]";
	}

	/**
	 * Reads object from a serialised Stream, using defaults for any missing fields.
	 *
	 * @param aInputStream the a input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ClassNotFoundException the class not found exception
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws IOException, ClassNotFoundException {

		final FieldReader vData = new FieldReader(aInputStream);

		// Each field falls back to a default when absent from the stream, so objects serialised
		// before a field existed still load: rates become 0 and the duration becomes a zero
		// StopWatchResult.
		mAverageUrlsPerSecond = vData.get("mAverageUrlsPerSecond", 0d);
		mCurrentUrlsPerSecond = vData.get("mCurrentUrlsPerSecond", 0d);
		mCrawlDuration = (StopWatchResult) vData.get("mCrawlDuration", new StopWatchResult(0));
	}
}
