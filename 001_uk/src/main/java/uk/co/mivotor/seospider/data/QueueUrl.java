/*
 * Holds one URL waiting to be crawled, with its root URL, depth, crawl and redirect counters and a
 * force-escaped-form flag, plus the URL's host, computed once at construction. Hashing and
 * equality use the url string alone, so two entries for the same URL at different depths count as
 * one in sets and maps. writeTo emits a long marker and then the fields in a fixed order; the host
 * is not written and is derived again from the url.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Represents a url to be crawled.
 */
public final class QueueUrl {
    private static final long serialVersionUID = 1L;
    private String url;
    private String rootUrl;
    private int crawlDepth;
    private int crawlCount;
    private int redirectCount;
    private boolean forceEscapedForm;
    /**
     * Host taken from url, or an empty string when UrlUtils.getHost yields none.
     */
    private String encodedUrl;

    /**
     * Starts an entry with zero crawl and redirect counts and the escaped-form flag off.
     */
    public QueueUrl(final String theUrl, final String theRootUrl, final int theCrawlDepth) {
        this(theUrl, theRootUrl, theCrawlDepth, 0, 0, false);
    }

    public QueueUrl(final String theUrl, final String theRootUrl, final int theCrawlDepth, final int theCrawlCount,
                    final int theRedirectCount, final boolean theForceEscapedForm) {
        // A null url or root URL throws NullPointerException with the given message; empty strings
        // are accepted.
        this.url = Objects.requireNonNull(theUrl, "url empty");
        this.rootUrl = Objects.requireNonNull(theRootUrl, "rootUrl empty");
        this.encodedUrl = UrlUtils.getHost(this.url).orElse("");
        crawlDepth = theCrawlDepth;
        crawlCount = theCrawlCount;
        redirectCount = theRedirectCount;
        forceEscapedForm = theForceEscapedForm;
    }

    public String getUrl() {
        return url;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getEncodedUrl() {
        return encodedUrl;
    }

    public int getCrawlDepth() {
        return crawlDepth;
    }

    /**
     * Depth takes no part in equals or hashCode, so changing it does not move an entry within
     * hash-based collections.
     */
    public void setCrawlDepth(final int theCrawlDepth) {
        crawlDepth = theCrawlDepth;
    }

    public int getCrawlCount() {
        return crawlCount;
    }

    public int getRedirectCount() {
        return redirectCount;
    }

    public boolean isForceEscapedForm() {
        return forceEscapedForm;
    }

    /**
     * If normalise returns a string unequal to url, the hash code changes, so an entry already
     * stored in a hash-based collection could no longer be found there.
     */
    public void applyStorage(final Normaliser normaliser) {
        url = normaliser.normalise(url);
        rootUrl = normaliser.normalise(rootUrl);
        encodedUrl = normaliser.normalise(encodedUrl);
    }

    /**
     * Writes the marker, both strings, then three ints and the boolean; any reader must consume
     * them in this exact order.
     */
    public void writeTo(final ObjectOutputStream out) throws IOException {
        out.writeLong(1L);
        out.writeUTF(url);
        out.writeUTF(rootUrl);
        out.writeInt(crawlDepth);
        out.writeInt(crawlCount);
        out.writeInt(redirectCount);
        out.writeBoolean(forceEscapedForm);
    }

    /**
     * Equality depends only on the url.
     */
    @Override
    public boolean equals(final Object obj) {
        // Returns false for null or any other type; url cannot be null after construction.
        return obj instanceof QueueUrl && url.equals(((QueueUrl) obj).url);
    }

    @Override
    public String toString() {
        return "QueueURL [" + "mEncodedUrl=" + this.url + ", mRootUrl=" + this.rootUrl + ", mCrawlDepth="
                + this.crawlDepth + ", mCrawlCount=" + this.crawlCount + ", mRedirectCount=" + this.redirectCount
                + ", mForceEscapedForm=" + this.forceEscapedForm + ']';
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }
}
