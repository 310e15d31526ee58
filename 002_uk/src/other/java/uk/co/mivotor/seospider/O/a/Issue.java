package uk.co.mivotor.seospider.O.a;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Class to represent the information pertaining to an issue found during a crawl.
 */
public final class Issue
    implements Comparable {
    private final int crawlId;
    private final SeoElementFilterKey key;
    private final IssueType type;
    private final IssuePriority priority;
    private final String ruleId;
    private final String detail;
    private final String sampleUrl;
    private final String message;
    private int count;

    /**
     * Constructs an instance.
     * @param crawlId           The crawl ID for the crawl in which this issue was encountered.
     * @param key               The issue key for this issue.
     * @param type              The type of this issue.
     * @param priority          The priority of this issue.
     * @param ruleId            The rule ID.
     * @param detail            The detail for this issue.
     * @param sampleUrl         A URL on which this issue was encountered.
     * @param message           The message describing the issue.
     */
    public Issue(final int crawlId,
                 final SeoElementFilterKey key,
                 final IssueType type,
                 final IssuePriority priority,
                 final String ruleId,
                 final String detail,
                 final String sampleUrl,
                 final String message) {
        this.crawlId = crawlId;
        this.key = key;
        this.ruleId = ruleId;
        // Detail and sample URL go through the same conversion before they are stored; the other
        // strings are kept as given.
        this.detail = uk.co.mivotor.seospider.w.id1986286646.id1986286646(detail);
        this.sampleUrl = uk.co.mivotor.seospider.w.id1986286646.id1986286646(sampleUrl);
        this.message = message;
        this.type = type;
        this.priority = priority;
    }

    /**
     * @return  The crawl ID for the crawl in which this issue was encountered.
     */
    public final int getCrawlId() {
        return crawlId;
    }

    /**
     * @return  The issue key for this issue.
     */
    public final SeoElementFilterKey getKey() {
        return key;
    }

    /**
     * @return  The type of this issue.
     */
    public final IssueType getType() {
        return type;
    }

    /**
     * @return  The priority of this issue.
     */
    public final IssuePriority getPriority() {
        return priority;
    }

    /**
     * @return  The rule ID.
     */
    public final String getRuleId() {
        return ruleId;
    }

    /**
     * @return  The detail for this issue.
     */
    public final String getDetail() {
        return detail;
    }

    /**
     * @return  A URL on which this issue was encountered.
     */
    public final String getSampleUrl() {
        return sampleUrl;
    }

    /**
     * @return  The message describing the issue.
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @return The number of URLs affected by this issue.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the number of URLs affected by this issue.
     * @param count         The number of URLs affected by this issue.
     */
    public final void setCount(final int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Issue)) {
            return false;
        }

        final Issue issue = (Issue) o;

        // Keys are compared by identity, and count is left out, so an issue stays equal to itself
        // as its count is updated.
        return crawlId == issue.crawlId
            && key == issue.key
            && type == issue.type
            && priority == issue.priority
            && Objects.equals(ruleId, issue.ruleId)
            && Objects.equals(detail, issue.detail)
            && Objects.equals(sampleUrl, issue.sampleUrl)
            && Objects.equals(message, issue.message);
    }

    @Override
    public final int hashCode() {
        // Count is left out here as well, so the hash stays stable when setCount is called while
        // the issue is in a hash-based collection.
        return new HashCodeBuilder(17, 37)
            .append(crawlId)
            .append(key)
            .append(type)
            .append(priority)
            .append(ruleId)
            .append(detail)
            .append(sampleUrl)
            .append(message)
            .toHashCode();
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("Issue", this)
            .id1986286646(crawlId)
            .id1986286646(key)
            .id1986286646(type)
            .id1986286646(priority)
            .id1986286646((Object) ruleId)
            .id1986286646((Object) detail)
            .id1986286646((Object) sampleUrl)
            .id1986286646((Object) message)
            .id1986286646(count)
            .toString();
    }

    @Override
    public final int compareTo(final Object other) {
        // Comparing with an object that is not an Issue throws ClassCastException.
        final Issue that = (Issue) other;
        final Issue thisObj = this;

        // Unlike equals, this ordering includes count, so two equal issues with different counts
        // do not compare as 0.
        return new CompareToBuilder()
            .append(thisObj.crawlId, that.crawlId)
            .append(thisObj.key, that.key)
            .append(thisObj.type, that.type)
            .append(thisObj.priority, that.priority)
            .append(thisObj.ruleId, that.ruleId)
            .append(thisObj.detail, that.detail)
            .append(thisObj.sampleUrl, that.sampleUrl)
            .append(thisObj.message, that.message)
            .append(thisObj.count, that.count)
            .toComparison();
    }
}
