/*
 * Pairs an encoded URL with a root URL as an immutable value with field-based equality, so equal
 * pairs collapse together in sets and work as map keys.
 */
package seo.spider.spider;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class InitialQueueUrl {

    final String encodedUrl;
    private final String rootUrl;

    InitialQueueUrl(final String encodedUrl, final String rootUrl) {
        this.encodedUrl = encodedUrl;
        this.rootUrl = rootUrl;
    }

    /**
     * Uses the encoded URL as its own root, so new InitialQueueUrl(u) equals new
     * InitialQueueUrl(u, u).
     */
    InitialQueueUrl(final String encodedUrl) {
        this(encodedUrl, encodedUrl);
    }

    public final String encodedUrl() {
        return encodedUrl;
    }

    public final String rootUrl() {
        return rootUrl;
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        // Requires the exact same class, so null and any other type compare unequal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final InitialQueueUrl o = (InitialQueueUrl) obj;
        return new EqualsBuilder()
            .append(encodedUrl, o.encodedUrl)
            .append(rootUrl, o.rootUrl)
            .isEquals();
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, in the same order, so equal instances
        // always get equal hash codes.
        return new HashCodeBuilder(17, 37).append(encodedUrl).append(rootUrl).toHashCode();
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("InitialQueueURL", this)
            .id1986286646("mEncodedUrl", encodedUrl)
            .id1986286646("mRootUrl", rootUrl)
            .toString();
    }
}
