/*
 * Holds the nine attributes of one cookie as final fields, read through getters and written and
 * read by Gson under m-prefixed JSON keys set with SerializedName. equals and hashCode each take
 * in all nine fields, so two records are equal only when every attribute matches. toString prints
 * the same keys that the JSON uses.
 */
package uk.co.mivotor.seospider.data.cookies;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Information about a single cookie.
 */
public class SfCookieInfo {

	/**
	 * Each SerializedName here fixes the JSON key, so a field can be renamed without breaking
	 * stored data; changing a key string would leave the old key's value unread and the field at
	 * its default.
	 */
	@SuppressWarnings("unused")
	@SerializedName("mName")
	private final String name;
	@SuppressWarnings("unused")
	@SerializedName("mValue")
	private final String value;
	@SuppressWarnings("unused")
	@SerializedName("mAddress")
	private final String address;
	@SuppressWarnings("unused")
	@SerializedName("mDomain")
	private final String domain;
	@SuppressWarnings("unused")
	@SerializedName("mPath")
	private final String path;
	@SuppressWarnings("unused")
	@SerializedName("mExpirationTime")
	private final long expirationTime;
	@SuppressWarnings("unused")
	@SerializedName("mIsSecure")
	private final boolean secure;
	@SuppressWarnings("unused")
	@SerializedName("mIsHttpOnly")
	private final boolean httpOnly;
	@SuppressWarnings("unused")
	@SerializedName("mSameSite")
	private final String sameSite;

	/**
	 * NB: Instances of this class may be generated from GSON
	 */
	public SfCookieInfo(String name, String value, String address, String domain, String path,
				 long expirationTime, boolean secure, boolean httpOnly, String sameSite) {
		// Values are stored as given with no checks, so any string may be null. Gson reads JSON
		// without calling this constructor, since the class has no no-argument constructor, so
		// code added here would not run for deserialized records.
		this.name = name;
		this.value = value;
		this.address = address;
		this.domain = domain;
		this.path = path;
		this.expirationTime = expirationTime;
		this.secure = secure;
		this.httpOnly = httpOnly;
		this.sameSite = sameSite;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getAddress() {
		return address;
	}

	public String getDomain() {
		return domain;
	}

	public String getPath() {
		return path;
	}

	public final long getExpirationTime() {
		return expirationTime;
	}

	public final boolean isSecure() {
		return secure;
	}

	public final boolean isHttpOnly() {
		return httpOnly;
	}

	public String getSameSite() {
		return sameSite;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SfCookieInfo that = (SfCookieInfo) o;
		// Fields are compared null-safely, so two null names count as equal. The order differs
		// from hashCode, but both cover the same fields, which keeps equal records hashing alike.
		return new EqualsBuilder()
				.append(expirationTime, that.expirationTime)
				.append(secure, that.secure)
				.append(httpOnly, that.httpOnly)
				.append(name, that.name)
				.append(value, that.value)
				.append(address, that.address)
				.append(domain, that.domain)
				.append(path, that.path)
				.append(sameSite, that.sameSite)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(name)
				.append(value)
				.append(address)
				.append(domain)
				.append(path)
				.append(expirationTime)
				.append(secure)
				.append(httpOnly)
				.append(sameSite)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("SfCookieInfo", this)
				.append("mName", name)
				.append("mValue", value)
				.append("mAddress", address)
				.append("mDomain", domain)
				.append("mPath", path)
				.append("mExpirationTime", expirationTime)
				.append("mIsSecure", secure)
				.append("mIsHttpOnly", httpOnly)
				.append("mSameSite", sameSite)
				.toString();
	}
}
