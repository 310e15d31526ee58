package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Duplicates: which pages the exact and near-duplicate content checks consider, and whether the
 * near-duplicate check runs. Both compare internal HTML pages that returned 200. Exact
 * duplicates are found while crawling and need crawlConfig.extractHashValue. Near duplicates
 * are found by crawl analysis (see nearDuplicateChecking) and compare the content area set in
 * contentConfig.
 * <p>
 * {@code nearDuplicateThreshold} is bounded by {@link Min}=20 / {@link Max}=100.
 */
@JsonClassDescription(DuplicateConfig.Const.CLASS_DESCRIPTION)
public class DuplicateConfig implements Serializable {
    /** Class serial uid. */
    private static final long serialVersionUID = 1L;

    static final class Const {
        private Const() {}

        static final String CLASS_DESCRIPTION = "Duplicates: which pages the exact and "
                + "near-duplicate content checks consider, and whether the near-duplicate check "
                + "runs. Both compare internal HTML pages that returned 200. Exact duplicates are "
                + "found while crawling and need crawlConfig.extractHashValue. Near duplicates "
                + "are found by crawl analysis (see nearDuplicateChecking) and compare the content "
                + "area set in contentConfig.";

        /**
         * The bounds and default are checked only through the Min/Max annotations. The setter and
         * copy constructor accept any int.
         */
        private static final int MIN_THRESHOLD = 20;
        private static final int MAX_THRESHOLD = 100;
        private static final int DEFAULT_THRESHOLD = 90;

        private static final String NEAR_DUPLICATE_CHECKING_DESCRIPTION =
                "Runs the near-duplicate check. Does nothing unless crawlAnalysisConfig.autoAnalyse "
                        + "is true and 'DuplicateContentCrawlAnalysis' is not disabled. Set it "
                        + "before the crawl starts: the page text it compares is captured while "
                        + "crawling. Adds memory and disk use.";

        private static final String NEAR_DUPLICATE_THRESHOLD_DESCRIPTION =
                "Similarity in percent at or above which two pages are near duplicates "
                        + "(default 90).";

        private static final String ONLY_INDEXABLE_DESCRIPTION =
                "When true (the default), non-indexable pages are left out of both the exact "
                        + "and near-duplicate checks.";
    }

    /** Whether the near-duplicate check runs. */
    @JsonPropertyDescription(Const.NEAR_DUPLICATE_CHECKING_DESCRIPTION)
    @JsonProperty("nearDuplicateChecking")
    private boolean mNearDuplicateChecking;

    /** Similarity threshold in percent, default 90, bounded to 20-100. */
    @JsonPropertyDescription(Const.NEAR_DUPLICATE_THRESHOLD_DESCRIPTION)
    @Min(Const.MIN_THRESHOLD)
    @Max(Const.MAX_THRESHOLD)
    @JsonProperty("nearDuplicateThreshold")
    private int mNearDuplicateThreshold;

    /** Action only indexable URLs for duplicates. */
    @JsonPropertyDescription(Const.ONLY_INDEXABLE_DESCRIPTION)
    @JsonProperty("onlyIndexableForDuplicates")
    private boolean mOnlyIndexableForDuplicates;

    public DuplicateConfig() {
        mNearDuplicateChecking = false;
        // The check is off by default. A threshold of 90 means pages at 90% similarity or more
        // count as near duplicates.
        mNearDuplicateThreshold = Const.DEFAULT_THRESHOLD;
        mOnlyIndexableForDuplicates = true;
    }

    public DuplicateConfig(final DuplicateConfig pConfig) {
        mNearDuplicateChecking = pConfig.mNearDuplicateChecking;
        mNearDuplicateThreshold = pConfig.mNearDuplicateThreshold;
        mOnlyIndexableForDuplicates = pConfig.mOnlyIndexableForDuplicates;
    }

    /**
     * Gets near duplicate threshold.
     *
     * @return mNearDuplicateThreshold the near duplicate threshold
     */
    public final int getNearDuplicateThreshold() {
        return mNearDuplicateThreshold;
    }

    /**
     * Sets near duplicate threshold.
     *
     * @param pNearDuplicateThreshold the near duplicate threshold
     */
    public final void setNearDuplicateThreshold(final int pNearDuplicateThreshold) {
        // There is no range check here, so a value outside 20-100 is only caught where bean
        // validation runs.
        this.mNearDuplicateThreshold = pNearDuplicateThreshold;
    }

    /**
     * Sets near duplicate checking.
     *
     * @param pNearDuplicateChecking the near duplicate checking
     */
    public void setNearDuplicateChecking(final boolean pNearDuplicateChecking) {
        mNearDuplicateChecking = pNearDuplicateChecking;
    }

    /**
     * Is near duplicate checking boolean.
     *
     * @return isNearDuplicateChecking boolean
     */
    public final boolean isNearDuplicateChecking() {
        return mNearDuplicateChecking;
    }

    /**
     * Sets only indexable for duplicates.
     *
     * @param pOnlyIndexableForDuplicates only indexable for duplicates
     */
    public void setOnlyIndexableForDuplicates(final boolean pOnlyIndexableForDuplicates) {
        mOnlyIndexableForDuplicates = pOnlyIndexableForDuplicates;
    }

    /**
     * Is only indexable for duplicates boolean.
     *
     * @return the boolean
     */
    public final boolean isOnlyIndexableForDuplicates() {
        return mOnlyIndexableForDuplicates;
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null || getClass() != pO.getClass()) {
            return false;
        }
        final DuplicateConfig that = (DuplicateConfig) pO;
        return new EqualsBuilder()
                .append(mNearDuplicateChecking, that.mNearDuplicateChecking)
                .append(mNearDuplicateThreshold, that.mNearDuplicateThreshold)
                .append(mOnlyIndexableForDuplicates, that.mOnlyIndexableForDuplicates)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mNearDuplicateChecking)
                .append(mNearDuplicateThreshold)
                .append(mOnlyIndexableForDuplicates)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("DuplicateConfig", this)
                .append("mNearDuplicateChecking", mNearDuplicateChecking)
                .append("mNearDuplicateThreshold", mNearDuplicateThreshold)
                .append("mOnlyIndexableForDuplicates", mOnlyIndexableForDuplicates)
                .toString();
    }
}
