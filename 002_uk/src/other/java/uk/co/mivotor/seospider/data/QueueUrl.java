/*
 * A URL waiting in the crawl queue, with its root URL, depth, counts and escaping flag. Identity
 * rests on the encoded URL alone: equals and hashCode ignore every other field. write streams all
 * fields after a version long.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

public final class QueueUrl {

	private static final long serialVersionUID = 1;

	private String encodedUrl;

	private String rootUrl;

	private int crawlDepth;

	private int crawlCount;

	private int redirectCount;

	private boolean forceEscapedForm;

	public QueueUrl(String encodedUrl, String rootUrl, int crawlDepth) {
		// Starts the crawl and redirect counts at 0 and the escaping flag at false.
		this(encodedUrl, rootUrl, crawlDepth, 0, 0, false);
	}

	public QueueUrl(String encodedUrl, String rootUrl, int crawlDepth,
		int crawlCount, int redirectCount, boolean forceEscapedForm) {
		// Both URLs are required; a null throws NullPointerException with the given message.
		this.encodedUrl = Objects.requireNonNull(encodedUrl, "url empty");
		this.rootUrl = Objects.requireNonNull(rootUrl, "rootUrl empty");
		this.crawlDepth = crawlDepth;
		this.crawlCount = crawlCount;
		this.redirectCount = redirectCount;
		this.forceEscapedForm = forceEscapedForm;
	}

	public final String getEncodedUrl() {
		return encodedUrl;
	}

	public final String getRootUrl() {
		return rootUrl;
	}

	public final int getCrawlDepth() {
		return crawlDepth;
	}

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

	public final void remap(uk.co.mivotor.seospider.storage.id1310657467 mapper) {
		// Mapping encodedUrl changes hashCode, so an instance must not be remapped while it is
		// held in a hash-based set or map.
		encodedUrl = mapper.id1986286646(encodedUrl);
		rootUrl = mapper.id1986286646(rootUrl);
	}

	public final void write(ObjectOutputStream out) throws IOException {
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
		// Two entries with the same encoded URL but different depth or counts are equal; null or
		// another type gives false.
		if (!(o instanceof QueueUrl that)) {
			return false;
		}
		return encodedUrl.equals(that.encodedUrl);
	}

	@Override
	public final String toString() {
		return "QueueURL [mEncodedUrl=" + encodedUrl + ", mRootUrl=" + rootUrl
			+ ", mCrawlDepth=" + crawlDepth
			+ ", mCrawlCount=" + crawlCount
			+ ", mRedirectCount=" + redirectCount
			+ ", mForceEscapedForm=" + forceEscapedForm + "]";
	}

	@Override
	public final int hashCode() {
		return encodedUrl.hashCode();
	}
}
