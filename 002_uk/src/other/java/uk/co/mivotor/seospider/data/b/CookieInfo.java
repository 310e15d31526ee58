/*
 * Immutable value holding nine cookie attributes, set once by the constructor and read through
 * getters. The SerializedName keys fix the JSON shape that CookieCollection writes and reads back.
 * equals, hashCode and toString each cover all nine fields, so equal cookies hash alike.
 */
package uk.co.mivotor.seospider.data.b;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.ToStringHelper;

public final class CookieInfo {
    @SerializedName("mName")
    private final String name;

    @SerializedName("mValue")
    private final String value;

    @SerializedName("mAddress")
    private final String address;

    @SerializedName("mDomain")
    private final String domain;

    @SerializedName("mPath")
    private final String path;

    /**
     * Kept as a raw long. Nothing here checks its range or unit, and it takes part in equality
     * like every other field.
     */
    @SerializedName("mExpirationTime")
    private final long expirationTime;

    @SerializedName("mIsSecure")
    private final boolean secure;

    @SerializedName("mIsHttpOnly")
    private final boolean httpOnly;

    @SerializedName("mSameSite")
    private final String sameSite;

    /**
     * Stores every argument as given, with no null or format checks. A null name or domain is
     * kept, and equals treats two nulls as equal.
     */
    public CookieInfo(String name, String value, String address, String domain,
               String path, long expirationTime, boolean secure, boolean httpOnly, String sameSite) {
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

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String getAddress() {
        return address;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getPath() {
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

    public final String getSameSite() {
        return sameSite;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CookieInfo that = (CookieInfo) o;

        // Two cookies that differ only in sameSite, or only in the path, are unequal, because
        // every field is compared.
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
    public final int hashCode() {
        // Uses the same nine fields as equals but in a different order. This is consistent because
        // equal objects agree on every field, so they produce the same hash.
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
    public final String toString() {
        // Prints each field under its JSON key, so logged output lines up with the stored form.
        return new ToStringHelper("SfCookieInfo", this)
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
