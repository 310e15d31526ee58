package uk.co.mivotor.utils.D.a.a;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Username and licence key pair; equality and hash use both fields, and null values are allowed.
 */
public final class Credentials {

    @SerializedName("username")
    private final String username;
    @SerializedName("licence_key")
    private final String licenceKey;

    private Credentials(final String username, final String licenceKey) {
        this.username = username;
        this.licenceKey = licenceKey;
    }

    public static Credentials of(final String username, final String licenceKey) {
        return new Credentials(username, licenceKey);
    }

    public final String getUsername() {
        return username;
    }

    public final String getLicenceKey() {
        return licenceKey;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final Credentials that = (Credentials) o;
            result = new EqualsBuilder().append(username, that.username)
                                        .append(licenceKey, that.licenceKey)
                                        .isEquals();
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // HashCodeBuilder needs odd, non-zero seed numbers; any change alters every hash value.
        return new HashCodeBuilder(19, 71).append(username).append(licenceKey).toHashCode();
    }

    @Override
    public final String toString() {
        // Prints the licence key in plain text, so anything that logs this object exposes the key.
        return "username=" + username + ", licence_key=" + licenceKey;
    }
}
