/*
 * Value object pairing a URL with the root URL it was queued under. Equality and hash code cover
 * both fields, so the same URL under two different roots counts as two distinct entries, for
 * example in a set.
 */
package seo.spider.spider;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

final class InitialQueueUrl {

	final String url;

	private final String rootUrl;

	InitialQueueUrl(String url, String rootUrl) {
		this.url = url;
		this.rootUrl = rootUrl;
	}

	/**
	 * With a single argument, the URL becomes its own root; for example, new InitialQueueUrl(u)
	 * equals new InitialQueueUrl(u, u).
	 */
	InitialQueueUrl(String url) {
		this(url, url);
	}

	public final String getUrl() {
		return url;
	}

	public final String getRootUrl() {
		return rootUrl;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		InitialQueueUrl that = (InitialQueueUrl) obj;
		return new EqualsBuilder()
				.append(url, that.url)
				.append(rootUrl, that.rootUrl)
				.isEquals();
	}

	@Override
	public final int hashCode() {
		// The hash uses the same two fields as equals, so equal objects always share a hash code.
		return new HashCodeBuilder(17, 37)
				.append(url)
				.append(rootUrl)
				.toHashCode();
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("InitialQueueURL", this)
				.append("mEncodedUrl", this.url)
				.append("mRootUrl", this.rootUrl)
				.toString();
	}
}
