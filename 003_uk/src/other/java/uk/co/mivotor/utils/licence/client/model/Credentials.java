/*
 * Pairs a username with a licence key, serialised as "username" and "licence_key". Both request
 * bodies and LicenceResponse embed it. Equality and hashing use the same two fields.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A combination of {@link #username} (email) and {@link #licenceKey}.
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
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Credentials other = (Credentials) obj;

        // EqualsBuilder compares each field null-safely, so two instances with null usernames and
        // equal keys are equal.
        return new EqualsBuilder().append(this.username, other.username).append(this.licenceKey, other.licenceKey).isEquals();
    }

    @Override
    public final int hashCode() {
        // HashCodeBuilder needs two odd numbers as its seed and multiplier. It hashes the same
        // fields equals compares, so equal credentials give equal hashes.
        return new HashCodeBuilder(19, 71).append(this.username).append(this.licenceKey).toHashCode();
    }

    @Override
    public final String toString() {
        // LicenceRequest.toString appends this with no separator in front, so the text follows the
        // version directly.
        return "username=" + this.username + ", licence_key=" + this.licenceKey;
    }
}
