/*
 * Keeps the three duplicate-detection settings: whether near-duplicate checking runs, the
 * threshold it uses, and whether only indexable pages take part. A new instance starts with
 * checking off, a threshold of 90 and indexable-only on. The copy constructor clones another
 * instance, and equals, hashCode and toString all work over the same three fields.
 */
package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Class containing configuration items for duplicate detection.
 *
 */
public class DuplicateConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	/* Default near duplicate threshold */
	private static final int DEFAULT_NEAR_DUPLICATE_THRESHOLD = 90;

	private boolean mNearDuplicateChecking;
	private int mNearDuplicateThreshold;
	private boolean mOnlyIndexableForDuplicates;

	public DuplicateConfig()
	{
		mNearDuplicateChecking = false;
		mNearDuplicateThreshold = DEFAULT_NEAR_DUPLICATE_THRESHOLD;
		mOnlyIndexableForDuplicates = true;
	}

	/**
	 * Only primitives are copied, so the two instances are independent afterward.
	 */
	public DuplicateConfig(final DuplicateConfig duplicateConfig)
	{
		mNearDuplicateChecking = duplicateConfig.mNearDuplicateChecking;
		mNearDuplicateThreshold = duplicateConfig.mNearDuplicateThreshold;
		mOnlyIndexableForDuplicates = duplicateConfig.mOnlyIndexableForDuplicates;
	}

	public final int getNearDuplicateThreshold()
	{
		return mNearDuplicateThreshold;
	}

	public final void setNearDuplicateThreshold(final int nearDuplicateThreshold)
	{
		// Stored as given, with no range check.
		mNearDuplicateThreshold = nearDuplicateThreshold;
	}

	/**
	 * Sets if near duplicates should be detected
	 *
	 * @param nearCheckingEnabled the enabled to set
	 */
	public void setNearDuplicateChecking(final boolean nearCheckingEnabled)
	{
		// Turning checking off leaves the stored threshold unchanged, so turning it back on
		// restores the earlier value.
		mNearDuplicateChecking = nearCheckingEnabled;
	}

	/**
	 * Returns if near duplicates should be detected.
	 *
	 * @return
	 */
	public final boolean isNearDuplicateChecking()
	{
		return mNearDuplicateChecking;
	}

	/**
	 * Sets if only indexable pages are considered for duplicates
	 *
	 * @param onlyIndexableForDuplicates the value to set
	 */
	public void setOnlyIndexableForDuplicates(final boolean onlyIndexableForDuplicates)
	{
		mOnlyIndexableForDuplicates = onlyIndexableForDuplicates;
	}

	/**
	 * Returns if only indexable pages are considered for duplicates.
	 *
	 * @return
	 */
	public final boolean isOnlyIndexableForDuplicates()
	{
		return mOnlyIndexableForDuplicates;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DuplicateConfig that = (DuplicateConfig) o;

		// Two configs that differ only in threshold are unequal, even when checking is off in both
		// and the threshold would not be consulted.
		return new EqualsBuilder()
				.append(mNearDuplicateChecking, that.mNearDuplicateChecking)
				.append(mNearDuplicateThreshold, that.mNearDuplicateThreshold)
				.append(mOnlyIndexableForDuplicates, that.mOnlyIndexableForDuplicates)
				.isEquals();
	}


	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal configs always hash alike.
		return new HashCodeBuilder(17, 37)
				.append(mNearDuplicateChecking)
				.append(mNearDuplicateThreshold)
				.append(mOnlyIndexableForDuplicates)
				.toHashCode();
	}


	@Override
	public String toString()
	{
		// Each field is appended under its own name through the typed helper for its kind, one
		// boolean, then the int, then the other boolean.
		return new StyledToStringBuilder("DuplicateConfig", this)
				.appendBoolean("mNearDuplicateChecking",  mNearDuplicateChecking)
				.appendInt("mNearDuplicateThreshold", 	  mNearDuplicateThreshold)
				.appendBoolean("mOnlyIndexableForDuplicates", mOnlyIndexableForDuplicates)
				.toString();
	}
}
