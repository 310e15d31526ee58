/*
 * Mutable summary of errors for one language and row, holding an error count, the number of URLs
 * affected and one sample encoded URL. Store code reads and sets these fields. equals and hashCode
 * use all three fields, so two summaries with the same values compare equal.
 */
package uk.co.mivotor.seospider.storage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class LanguageErrorOverviewCounts
{
    /**
     * A single instance shared by every reference to EMPTY. Because the class has setters, calling
     * one on EMPTY changes what all those references see.
     */
    public static final LanguageErrorOverviewCounts EMPTY = new LanguageErrorOverviewCounts();

    private int errorCount;
    private int urlsAffected;
    private String sampleEncodedUrl;

    private LanguageErrorOverviewCounts(final int errorCount, final int urlsAffected, final String sampleEncodedUrl)
    {
        this.errorCount = 0;
        this.urlsAffected = 0;
        this.sampleEncodedUrl = sampleEncodedUrl;
    }

    /**
     * Gives a summary whose error count and affected URL count both start at zero.
     */
    public LanguageErrorOverviewCounts()
    {
        this(0, 0, "");
    }

    public final int getErrorCount()
    {
        return this.errorCount;
    }

    public final void setErrorCount(final int val)
    {
        this.errorCount = val;
    }

    public final int getUrlsAffected()
    {
        return this.urlsAffected;
    }

    public final void setUrlsAffected(final int val)
    {
        this.urlsAffected = val;
    }

    public final String getSampleEncodedUrl()
    {
        return this.sampleEncodedUrl;
    }

    public final void setSampleEncodedUrl(final String val)
    {
        this.sampleEncodedUrl = val;
    }

    /**
     * Replaces the sample URL with the pool's copy so that equal URLs can share one String. With
     * IdentityStringPool the field stays the same object.
     */
    public final void intern(final StringPool pool)
    {
        this.sampleEncodedUrl = pool.intern(this.sampleEncodedUrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString()
    {
        return new StyledToStringBuilder("LanguageErrorOverviewCounts", this)
                .appendInt("mErrorCount", this.errorCount)
                .appendInt("mUrlsAffected", this.urlsAffected)
                .appendField("mSampleEncodedUrl", this.sampleEncodedUrl)
                .toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(final Object obj)
    {
        // The exact class check cannot admit subclasses, and this final class has none, so
        // equality only ever compares two LanguageErrorOverviewCounts.
        if (this == obj) { return true; }
        if (obj == null || getClass() != obj.getClass()) { return false; }
        final LanguageErrorOverviewCounts rhs = (LanguageErrorOverviewCounts) obj;
        return new EqualsBuilder()
                .append(this.errorCount, rhs.errorCount)
                .append(this.urlsAffected, rhs.urlsAffected)
                .append(this.sampleEncodedUrl, rhs.sampleEncodedUrl)
                .isEquals();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode()
    {
        // Built from the same three fields as equals, so equal objects hash alike. Changing a
        // field while the object is a key in a hash-based collection makes it unreachable by
        // lookup.
        return new HashCodeBuilder(17, 37)
                .append(this.errorCount)
                .append(this.urlsAffected)
                .append(this.sampleEncodedUrl)
                .toHashCode();
    }
}
