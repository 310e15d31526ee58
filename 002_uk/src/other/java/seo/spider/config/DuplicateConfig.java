package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.ToStringHelper;

/**
 * Holds the configuration related to duplicate checking
 *
 */
public class DuplicateConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * A percentage, so the default requires 90% similarity to count as a near duplicate.
     */
    private static final int DEFAULT_NEAR_DUPLICATE_THRESHOLD = 90;
    private boolean mNearDuplicateChecking;
    private int mNearDuplicateThreshold;
    private boolean mOnlyIndexableForDuplicates;

    /**
     * Instantiates a new Duplicate config.
     */
    public DuplicateConfig()
    {
        mNearDuplicateChecking = false;
        mNearDuplicateThreshold = DEFAULT_NEAR_DUPLICATE_THRESHOLD;
        // Near duplicate checking starts disabled, but exact duplicate checks start limited to
        // indexable pages.
        mOnlyIndexableForDuplicates = true;
    }

    /**
     * Instantiates a new Duplicate config.
     *
     * @param pOther the other config
     */
    public DuplicateConfig(DuplicateConfig pOther)
    {
        mNearDuplicateChecking = pOther.mNearDuplicateChecking;
        mNearDuplicateThreshold = pOther.mNearDuplicateThreshold;
        mOnlyIndexableForDuplicates = pOther.mOnlyIndexableForDuplicates;
    }

    /**
     * Gets the threshold for near duplicate checking in percentage form.
     *
     * @return the threshold for near duplicate checking
     */
    public final int getNearDuplicateThreshold()
    {
        return mNearDuplicateThreshold;
    }

    /**
     * No range check is done here; callers must keep the value a percentage.
     */
    public final void setNearDuplicateThreshold(int pNearDuplicateThreshold)
    {
        mNearDuplicateThreshold = pNearDuplicateThreshold;
    }

    /**
     * Enable or disable near duplicate checking.
     *
     * @param pNearDuplicateChecking if near duplicate checking is enabled
     */
    public void setNearDuplicateChecking(boolean pNearDuplicateChecking)
    {
        this.mNearDuplicateChecking = pNearDuplicateChecking;
    }

    /**
     * Check if near duplicate checking is enabled.
     *
     * @return boolean if near duplicate checking is enabled.
     */
    public final boolean isNearDuplicateChecking()
    {
        return mNearDuplicateChecking;
    }

    /**
     * Enable or disable only performing duplicate checks on indexable pages
     *
     * @param pOnlyIndexableForDuplicates if only indexable pages should be included for duplicate checks
     */
    public void setOnlyIndexableForDuplicates(boolean pOnlyIndexableForDuplicates)
    {
        mOnlyIndexableForDuplicates = pOnlyIndexableForDuplicates;
    }

    /**
     * Check if only indexable pages should be included for duplicate checking.
     *
     * @return boolean if only indexable pages should be included for duplicate checking.
     */
    public final boolean isOnlyIndexableForDuplicates()
    {
        return mOnlyIndexableForDuplicates;
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        DuplicateConfig that = (DuplicateConfig) pOther;

        return new EqualsBuilder()
                .append(mNearDuplicateChecking, that.mNearDuplicateChecking)
                .append(mNearDuplicateThreshold, that.mNearDuplicateThreshold)
                .append(mOnlyIndexableForDuplicates, that.mOnlyIndexableForDuplicates)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(mNearDuplicateChecking)
                .append(mNearDuplicateThreshold)
                .append(mOnlyIndexableForDuplicates)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return new ToStringHelper("DuplicateConfig", this)
                .add("mNearDuplicateChecking", mNearDuplicateChecking)
                .add("mNearDuplicateThreshold", mNearDuplicateThreshold)
                .add("mOnlyIndexableForDuplicates", mOnlyIndexableForDuplicates)
                .toString();
    }
}
