/*
 * Holds one crawl-queue entry: the encoded URL, its root URL, depth, crawl and redirect counts and
 * an escaped-form flag. Identity rests on the encoded URL alone, so two entries for the same URL
 * with different depths or roots are equal and hash alike, and hash-based collections treat them
 * as one. Depth is the only field with a setter, while replaceUrls swaps both strings for the
 * pool's results. writeTo emits a version long followed by every field.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import uk.co.mivotor.seospider.storage.StringPool;

/** Represents a URL as stored on the crawl queue. */
/** 表示爬取队列的url */
public final class QueueURL {

    /**
     * Written by writeTo as the first long of each serialized entry.
     */
    private static final long serialVersionUID = 1;

    // Encoded representation of the URL as it appears on the queue.
    // 编码Url
    private String encodedUrl;
    // 定起点Url
    private String rootUrl;
    private int crawlDepth;
    private int crawlCount;
    private int redirectCount;
    private boolean forceEscapedForm;

    public QueueURL(String url, String root, int crawlDepth) {
        // The short constructor starts crawl and redirect counts at 0 and the escaped-form flag at
        // false.
        this(url, root, crawlDepth, 0, 0, false);
    }

    public QueueURL(String url, String root, int crawlDepth, int crawlCount, int redirectCount,
            boolean forceEscapedForm) {
        // A null URL or root throws NullPointerException with these messages; empty strings pass,
        // since only null is checked.
        this.encodedUrl = Objects.requireNonNull(url, "url empty");
        this.rootUrl = Objects.requireNonNull(root, "rootUrl empty");
        this.crawlDepth = crawlDepth;
        this.crawlCount = crawlCount;
        this.redirectCount = redirectCount;
        this.forceEscapedForm = forceEscapedForm;
    }

    public final String getUrl() {
        return encodedUrl;
    }

    public final String getRootUrl() {
        return rootUrl;
    }

    public final int getCrawlDepth() {
        return crawlDepth;
    }
    /**
     * Depth takes no part in equals or hashCode, so an entry already held in a hash-based
     * collection stays findable after this change.
     */
    public final void setCrawlDepth(int depth) {
        crawlDepth = depth;
    }

    public final int getCrawlCount() {
        return crawlCount;
    }

    public final int getRedirectCount() {
        return redirectCount;
    }

    public final boolean isForceEscapedForm() {
        return forceEscapedForm;
    }

    /**
     * Both strings are passed through the pool and replaced by what it returns.
     */
    public final void replaceUrls(StringPool stringPool) {
        encodedUrl = stringPool.intern(encodedUrl);
        rootUrl = stringPool.intern(rootUrl);
    }

    public final void writeTo(ObjectOutputStream out) throws IOException {
        // This order defines the stored layout: a long, two UTF strings, three ints and a boolean,
        // which a reader must consume in the same order.
        out.writeLong(serialVersionUID);
        out.writeUTF(encodedUrl);
        out.writeUTF(rootUrl);
        out.writeInt(crawlDepth);
        out.writeInt(crawlCount);
        out.writeInt(redirectCount);
        out.writeBoolean(forceEscapedForm);
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without touching encodedUrl.
        if (!(o instanceof QueueURL)) {
            return false;
        }

        // Compares based on the encoded URL only.
        // 基于encodedUrl进行比较
        return encodedUrl.equals(((QueueURL) o).encodedUrl);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("QueueURL [mEncodedUrl=");
        builder.append(encodedUrl);
        builder.append(", mRootUrl=");
        builder.append(rootUrl);
        builder.append(", mCrawlDepth=");
        builder.append(crawlDepth);
        builder.append(", mCrawlCount=");
        builder.append(crawlCount);
        builder.append(", mRedirectCount=");
        builder.append(redirectCount);
        builder.append(", mForceEscapedForm=");
        builder.append(forceEscapedForm);
        builder.append("]");
        return builder.toString();
    }

    // Consistent with equals, which uses encodedUrl.
    // 哈希计算基于encodedUrl
    @Override
    public final int hashCode() {
        return encodedUrl.hashCode();
    }
}
