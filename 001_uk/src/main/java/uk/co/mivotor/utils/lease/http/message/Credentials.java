/*
 * Immutable username and licence-key pair that Gson writes under "username" and "licence_key"
 * inside lease requests and reads back from licence responses. Instances come only from the of
 * factory. Equality and hashing both compare the two fields, so two pairs with equal strings act
 * as the same key in maps and sets.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Credentials {

    @SerializedName("username")
    private final String username;

    @SerializedName("licence_key")
    private final String licenceKey;

    private Credentials(String username, String licenceKey) {
        this.username = username;
        this.licenceKey = licenceKey;
    }

    public static Credentials of(String username, String licenceKey) {
        return new Credentials(username, licenceKey);
    }

    public final String getUsername() {
        return username;
    }

    public final String getLicenceKey() {
        return licenceKey;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Credentials that = (Credentials) o;

        return new EqualsBuilder()
                .append(username, that.username)
                .append(licenceKey, that.licenceKey)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // HashCodeBuilder needs odd seeds, here 19 and 71. Both fields go in the same order that
        // equals compares them, so equal objects always get equal hashes.
        return new HashCodeBuilder(19, 71)
                .append(username)
                .append(licenceKey)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return "username=" + username + ", licence_key=" + licenceKey;
    }

}
