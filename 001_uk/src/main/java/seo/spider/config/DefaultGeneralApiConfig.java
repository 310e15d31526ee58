package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * General API options: how API rows are matched to crawled URLs, the row limit, and whether
 * API-only URLs are added to the crawl.
 *
 * <p>Wire shape:
 * <ul>
 *   <li>{@code ignoreUrlTrailingSlash} &mdash; {@code boolean}. Default {@code true}.</li>
 *   <li>{@code ignoreUrlCase} &mdash; {@code boolean}. Default {@code false}.</li>
 *   <li>{@code limitMaxResults} &mdash; {@code boolean}. Default {@code true}.</li>
 *   <li>{@code maxResults} &mdash; {@code integer}. Default {@code 100000}.</li>
 *   <li>{@code crawlResults} &mdash; {@code boolean}. Default {@code false}.</li>
 * </ul>
 */
public class DefaultGeneralApiConfig implements Serializable, Ga4MatchOptions {
    private static final long serialVersionUID = 1L;

    /**
     * This text is identical to the next one, so the two options share one description on the
     * wire.
     */
    private static final String ignoreUrlTrailingSlashDescription = "Normalizes URL matching between " +
            "crawled URLs and API page-path data (does not affect crawl behaviour).";
    private static final String ignoreUrlCaseDescription = "Normalizes URL matching between " +
            "crawled URLs and API page-path data (does not affect crawl behaviour).";
    private static final String maxResultsDescription = "Maximum number of API rows to fetch; only " +
            "enforced when limitMaxResults is true.";
    private static final String crawlResultsDescription = "If true, adds URLs found only in the API " +
            "data (not linked internally) to the crawl queue, instead of only matching them against " +
            "already-crawled URLs.";

    // region Fields
    @JsonPropertyDescription(ignoreUrlTrailingSlashDescription)
    @JsonProperty("ignoreUrlTrailingSlash")
    private boolean mIgnoreUrlTrailingSlash;

    @JsonPropertyDescription(ignoreUrlCaseDescription)
    @JsonProperty("ignoreUrlCase")
    private boolean mIgnoreUrlCase;

    @JsonProperty("limitMaxResults")
    private boolean mLimitMaxResults;

    @JsonPropertyDescription(maxResultsDescription)
    @JsonProperty("maxResults")
    private int mMaxResults;

    @JsonPropertyDescription(crawlResultsDescription)
    @JsonProperty("crawlResults")
    private boolean mCrawlResults;
    // endregion

    // region Constructors and Init
    /**
     * Defaults to a limit of 100000 results.
     */
    public DefaultGeneralApiConfig() {
        // Trailing slashes are ignored and case is kept, and rows are capped at 100000 unless the
        // cap is turned off.
        this(100000);
    }

    /**
     * The limit is not checked. Zero or a negative value is stored as it is, and only
     * limitMaxResults decides whether it applies.
     */
    public DefaultGeneralApiConfig(int pLimit) {
        mIgnoreUrlTrailingSlash = true;
        mIgnoreUrlCase = false;
        mLimitMaxResults = true;
        mMaxResults = pLimit;
        mCrawlResults = false;
    }

    public DefaultGeneralApiConfig(final DefaultGeneralApiConfig pConfig) {
        mIgnoreUrlTrailingSlash = pConfig.mIgnoreUrlTrailingSlash;
        mIgnoreUrlCase = pConfig.mIgnoreUrlCase;
        mLimitMaxResults = pConfig.mLimitMaxResults;
        mMaxResults = pConfig.mMaxResults;
        mCrawlResults = pConfig.mCrawlResults;
    }
    // endregion

    // region Getters and Setters
    /**
     * Gets ignore URL trailing slash.
     *
     * @return the ignore URL trailing slash
     */
    @Override
    public final boolean isIgnoreUrlTrailingSlash() {
        return mIgnoreUrlTrailingSlash;
    }

    /**
     * Sets ignore URL trailing slash.
     *
     * @param pIgnoreTrailingSlash the new ignore URL trailing slash
     */
    @Override
    public void setIgnoreUrlTrailingSlash(final boolean pIgnoreTrailingSlash) {
        mIgnoreUrlTrailingSlash = pIgnoreTrailingSlash;
    }

    /**
     * Gets ignore URL case.
     *
     * @return the ignore URL case
     */
    @Override
    public final boolean isIgnoreUrlCase() {
        return mIgnoreUrlCase;
    }

    /**
     * Sets ignore URL case.
     *
     * @param pIgnoreCase the new ignore URL case
     */
    @Override
    public void setIgnoreUrlCase(final boolean pIgnoreCase) {
        this.mIgnoreUrlCase = pIgnoreCase;
    }

    /**
     * Is limit max results boolean.
     *
     * @return the boolean
     */
    @Override
    public final boolean isLimitMaxResults() {
        return mLimitMaxResults;
    }

    /**
     * Sets limit max results.
     *
     * @param pLimitMaxResults the limit max results
     */
    @Override
    public void setLimitMaxResults(final boolean pLimitMaxResults) {
        this.mLimitMaxResults = pLimitMaxResults;
    }

    /**
     * Gets max results.
     *
     * @return the max results
     */
    @Override
    public final int getMaxResults() {
        return mMaxResults;
    }

    /**
     * Sets max results.
     *
     * @param pMaxResults the max results
     */
    @Override
    public final void setMaxResults(final int pMaxResults) {
        mMaxResults = pMaxResults;
    }

    /**
     * Is crawl results boolean.
     *
     * @return the boolean
     */
    @Override
    public final boolean isCrawlResults() {
        return mCrawlResults;
    }

    /**
     * Sets crawl results.
     *
     * @param pCrawlResults the crawl results
     */
    @Override
    public void setCrawlResults(final boolean pCrawlResults) {
        this.mCrawlResults = pCrawlResults;
    }
    // endregion

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null || getClass() != pO.getClass()) {
            return false;
        }
        DefaultGeneralApiConfig that = (DefaultGeneralApiConfig) pO;
        return new EqualsBuilder()
                .append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase, that.mIgnoreUrlCase)
                .append(mLimitMaxResults, that.mLimitMaxResults)
                .append(mMaxResults, that.mMaxResults)
                .append(mCrawlResults, that.mCrawlResults)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase)
                .append(mLimitMaxResults)
                .append(mMaxResults)
                .append(mCrawlResults)
                .toHashCode();
    }

    @Override
    public String toString() {
        // The separator is read from the system on each call, so the output depends on the
        // platform. maxResults uses a grouped format, for example 100,000.
        return "DefaultGeneralApiConfig [" + System.getProperty("line.separator") +
                "mIgnoreUrlTrailingSlash=" + mIgnoreUrlTrailingSlash + System.getProperty("line.separator") +
                "mIgnoreUrlCase=" + mIgnoreUrlCase + System.getProperty("line.separator") +
                "mLimitMaxResults=" + mLimitMaxResults + System.getProperty("line.separator") +
                "mMaxResults=" + NumberFormat.USER.format(mMaxResults) +
                System.getProperty("line.separator") +
                "mCrawlResults=" + mCrawlResults +
                "]";
    }
}
