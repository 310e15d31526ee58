/*
 * Groups the six field metrics; each Gson SerializedName ties a field to its upper-case JSON key,
 * so renaming a Java field leaves parsing unchanged, while changing an annotation string breaks
 * it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Metrics {

	@SerializedName("FIRST_CONTENTFUL_PAINT_MS")
	private Metric mFirstContentfulPaintMs;

	@SerializedName("FIRST_INPUT_DELAY_MS")
	private Metric mFirstInputDelayMs;

	@SerializedName("LARGEST_CONTENTFUL_PAINT_MS")
	private Metric mLargestContentfulPaintMs;

	@SerializedName("CUMULATIVE_LAYOUT_SHIFT_SCORE")
	private Metric mCumulativeLayoutShiftScore;

	@SerializedName("INTERACTION_TO_NEXT_PAINT")
	private Metric mInteractionToNextPaintScore;

	@SerializedName("EXPERIMENTAL_TIME_TO_FIRST_BYTE")
	private Metric mTimeToFirstByteScore;

	/**
	 * Every metric starts as an empty Metric, so each getter returns a usable object even when the
	 * response lacks that key; such a metric keeps an empty category string and its good
	 * proportion reads as null.
	 */
	public Metrics() {
		mFirstContentfulPaintMs = new Metric();
		mFirstInputDelayMs = new Metric();
		mLargestContentfulPaintMs = new Metric();
		mCumulativeLayoutShiftScore = new Metric();
		mInteractionToNextPaintScore = new Metric();
		mTimeToFirstByteScore = new Metric();
	}

	public Metric getFirstContentfulPaintMs() {
		return mFirstContentfulPaintMs;
	}

	public Metric getFirstInputDelayMs() {
		return mFirstInputDelayMs;
	}

	public Metric getLargestContentfulPaintMs() {
		return mLargestContentfulPaintMs;
	}

	public Metric getCumulativeLayoutShiftScore() {
		return mCumulativeLayoutShiftScore;
	}

	public Metric getInteractionToNextPaintScore() {
		return mInteractionToNextPaintScore;
	}

	public Metric getTimeToFirstByteScore() {
		return mTimeToFirstByteScore;
	}
}
