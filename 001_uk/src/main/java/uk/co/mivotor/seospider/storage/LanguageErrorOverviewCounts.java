/*
 * Mutable holder for a language error overview: an error count, an affected-URL count and one
 * sample encoded URL, with equality based on all three values. INSTANCE is one shared object whose
 * fields start as 0, 0 and an empty string. Because its setters are public, any change made
 * through it is seen by every holder of that reference.
 */
package uk.co.mivotor.seospider.storage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class LanguageErrorOverviewCounts {

    public static final LanguageErrorOverviewCounts INSTANCE = new LanguageErrorOverviewCounts();

    private int errorCount = 0;

    private int urlsAffected = 0;

    private String sampleEncodedUrl;

    private LanguageErrorOverviewCounts(int i, int j, String str) {
        this.sampleEncodedUrl = str;
    }

    public LanguageErrorOverviewCounts() {
        this(0, 0, "");
    }

    public final int getErrorCount() {
        return errorCount;
    }

    public final void setErrorCount(int i) {
        this.errorCount = i;
    }

    public final int getUrlsAffected() {
        return urlsAffected;
    }

    public final void setUrlsAffected(int i) {
        this.urlsAffected = i;
    }

    public final String getSampleEncodedUrl() {
        return sampleEncodedUrl;
    }

    public final void setSampleEncodedUrl(String str) {
        this.sampleEncodedUrl = str;
    }

    /**
     * Replaces the sample URL with the normaliser's output. With IdentityNormaliser the value
     * stays the same object.
     */
    public final void normalise(Normaliser normaliser) {
        sampleEncodedUrl = normaliser.normalise(sampleEncodedUrl);
    }

    @Override
    public final String toString() {
        // The field labels use the m-prefixed names shown, not the Java field names.
        return new PrefixedToStringBuilder("LanguageErrorOverviewCounts", this)
            .append("mErrorCount", errorCount)
            .append("mUrlsAffected", urlsAffected)
            .append("mSampleEncodedUrl", sampleEncodedUrl)
            .toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass gives the same result as instanceof here, because the class is final
        // and cannot have subclasses.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LanguageErrorOverviewCounts languageErrorOverviewCounts = (LanguageErrorOverviewCounts) obj;
        // Compares both counts and the sample URL. EqualsBuilder treats two null sample URLs as
        // equal.
        return new EqualsBuilder()
            .append(errorCount, languageErrorOverviewCounts.errorCount)
            .append(urlsAffected, languageErrorOverviewCounts.urlsAffected)
            .append(sampleEncodedUrl, languageErrorOverviewCounts.sampleEncodedUrl)
            .isEquals();
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always hash alike.
        // 17 and 37 are the builder's initial value and multiplier.
        return new HashCodeBuilder(17, 37)
            .append(errorCount)
            .append(urlsAffected)
            .append(sampleEncodedUrl)
            .toHashCode();
    }
}
