package seo.spider.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * A URL as listed, with its encoded form and a type hint; equality and hashing use all three
 * fields.
 */
public class UrlListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mOrigUrl;
	private String mEncodedUrl;
	private UrlTypeHint mUrlTypeHint;

	//create a new item with unknown type hint
	public UrlListItem(String origUrl, String encUrl) {
		this(origUrl, encUrl, UrlTypeHint.UNKNOWN);
	}

	//create a new item with given type hint
	public UrlListItem(String origUrl, String encUrl, UrlTypeHint hint) {
		mOrigUrl = origUrl;
		mEncodedUrl = encUrl;
		mUrlTypeHint = hint;
	}

	/**
	 * Get the original URL
	 *
	 * @return The original URL
	 */
	public final String getOrigUrl() {
		return mOrigUrl;
	}

	/**
	 * Get the encoded URL
	 *
	 * @return The encoded URL
	 */
	public String getEncodedUrl() {
		return mEncodedUrl;
	}

	/**
	 * Get the URL type hint.
	 * 
	 * @return the url type hint.
	 */
	public final UrlTypeHint getUrlTypeHint() {
		return mUrlTypeHint;
	}

	/**
	 * Replaces both URLs with the transformer's output; the type hint is left unchanged.
	 */
	public final void transformUrls(id1310657467 urlTransformer) {
		mOrigUrl = urlTransformer.id1986286646(mOrigUrl);
		mEncodedUrl = urlTransformer.id1986286646(mEncodedUrl);
	}

	@Override
	public String toString() {
		return "UrlListItem [mOrigUrl=" + mOrigUrl + ", mEncodedUrl=" + mEncodedUrl + "]";
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			final UrlListItem other = (UrlListItem) obj;
			return new EqualsBuilder().append(this.mOrigUrl, other.mOrigUrl)
					.append(this.mEncodedUrl, other.mEncodedUrl).append(this.mUrlTypeHint, other.mUrlTypeHint)
					.isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Must use the same three fields as equals so equal items share a hash code.
		return new HashCodeBuilder(17, 37).append(mOrigUrl).append(mEncodedUrl).append(mUrlTypeHint).toHashCode();
	}

	/**
	 * Restores defaults after deserialization so the hint is never null, even for data written
	 * without it.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (mUrlTypeHint == null) {
			//the objects might have been saved without the hint
			mUrlTypeHint = UrlTypeHint.UNKNOWN;
		}
	}
}
