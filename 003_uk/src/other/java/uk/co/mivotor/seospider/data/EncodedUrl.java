/*
 * An immutable URL string with its path type and scope. All three fields take part in equals and
 * hashCode, so two instances built from the same values match when used as map keys or in sets.
 */
package uk.co.mivotor.seospider.data;

import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class EncodedUrl {
	/**
	 * Built with the two-argument constructor, so its scope is LinkScope.UNKNOWN.
	 */
	public static final EncodedUrl NONE = new EncodedUrl("", LinkPathType.UNDEF);
	private final String url;
	private final LinkPathType pathType;
	private final LinkScope scope;

	public EncodedUrl(String url, LinkPathType pathType, LinkScope scope) {
		// Only the URL is null-checked, failing with NullPointerException; pathType and scope may
		// still be null.
		Objects.requireNonNull(url);
		this.url = url;
		this.pathType = pathType;
		this.scope = scope;
	}

	public EncodedUrl(String url, LinkPathType pathType) {
		this(url, pathType, LinkScope.UNKNOWN);
	}

	public String getUrl() {
		return url;
	}

	public LinkPathType getPathType() {
		return pathType;
	}

	public LinkScope getScope() {
		return scope;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The getClass comparison only accepts objects whose runtime class is exactly EncodedUrl.
		if (obj == null || getClass() != obj.getClass())
			return false;

		EncodedUrl that = (EncodedUrl) obj;

		return new EqualsBuilder()
				.append(url, that.url)
				.append(pathType, that.pathType)
				.append(scope, that.scope)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// 17 and 37 are the HashCodeBuilder seed values; changing them changes hash values but not
		// which instances are equal.
		return new HashCodeBuilder(17, 37)
				.append(url)
				.append(pathType)
				.append(scope)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("EncodedUrl", this)
				.append("mUrl", url)
				.append("mPathType", pathType)
				.append("mScope", scope)
				.toString();
	}
}
