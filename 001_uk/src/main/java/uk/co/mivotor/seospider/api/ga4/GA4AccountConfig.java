/*
 * Holds the identifiers of a GA4 account, property and optional data stream, together with the
 * user name whose saved tokens reach them and an optional website URI. Every field except the user
 * name is fixed at construction, and setUserName is the only mutator. The data stream names and
 * the website URI may be null and are exposed as Optional, while the account and property getters
 * return their values as they are. Equality, hash code and string form all cover the same eight
 * fields, so two configs are equal only when every field matches, nulls included.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.google.auth.UserNameHolder;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/** Represents the basic information needed to uniquely identify a GA4 account to be configured. */
public final class GA4AccountConfig implements UserNameHolder {

    private static final long serialVersionUID = 1;

    /**
     * Not final so that setUserName can reassign it; because it takes part in equals and hashCode,
     * changing it while the object sits in a hash-based collection leaves the object stored under
     * its old hash.
     */
    String mUserName;

    /**
     * GA4Connector.validate tries this value first as the account ID, and falls back to the
     * display name only when no ID matches.
     */
    final String mAccountName;

    final String mAccountDisplayName;
    final String mPropertyName;
    final String mPropertyDisplayName;
    /**
     * May be null when no data stream is chosen; validation then substitutes an empty string,
     * which GA4AccountFinder never matches.
     */
    final String mDataStreamName;
    final String mDataStreamDisplayName;
    final String mWebsiteUri;

    public GA4AccountConfig(
            String userName,
            String accountName,
            String accountDisplayName,
            String propertyName,
            String propertyDisplayName,
            String dataStreamName,
            String dataStreamDisplayName,
            String websiteUri) {
        this.mUserName = userName;
        this.mAccountName = accountName;
        this.mAccountDisplayName = accountDisplayName;
        this.mPropertyName = propertyName;
        this.mPropertyDisplayName = propertyDisplayName;
        this.mDataStreamName = dataStreamName;
        this.mDataStreamDisplayName = dataStreamDisplayName;
        this.mWebsiteUri = websiteUri;
    }

    /**
     * Copies each field reference from other, so calling setUserName on one copy later does not
     * change the other.
     */
    public GA4AccountConfig(GA4AccountConfig other) {
        this.mUserName = other.mUserName;
        this.mAccountName = other.mAccountName;
        this.mAccountDisplayName = other.mAccountDisplayName;
        this.mPropertyName = other.mPropertyName;
        this.mPropertyDisplayName = other.mPropertyDisplayName;
        this.mDataStreamName = other.mDataStreamName;
        this.mDataStreamDisplayName = other.mDataStreamDisplayName;
        this.mWebsiteUri = other.mWebsiteUri;
    }

    @Override
    public final String getUserName() {
        return mUserName;
    }

    @Override
    public final void setUserName(String userName) {
        this.mUserName = userName;
    }

    public final String getAccountName() {
        return mAccountName;
    }

    public final String getAccountDisplayName() {
        return mAccountDisplayName;
    }

    public final String getPropertyName() {
        return mPropertyName;
    }

    public final String getPropertyDisplayName() {
        return mPropertyDisplayName;
    }

    /**
     * Wraps the nullable field, so callers must handle a config with no data stream selected.
     */
    public final Optional<String> getDataStreamName() {
        return Optional.ofNullable(mDataStreamName);
    }

    public final Optional<String> getDataStreamDisplayName() {
        return Optional.ofNullable(mDataStreamDisplayName);
    }

    public final Optional<String> getWebsiteUri() {
        return Optional.ofNullable(mWebsiteUri);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof; since the class is final, this only
        // rejects other types.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GA4AccountConfig that = (GA4AccountConfig) o;
        return new EqualsBuilder()
                .append(mUserName, that.mUserName)
                .append(mAccountName, that.mAccountName)
                .append(mAccountDisplayName, that.mAccountDisplayName)
                .append(mPropertyName, that.mPropertyName)
                .append(mPropertyDisplayName, that.mPropertyDisplayName)
                .append(mDataStreamName, that.mDataStreamName)
                .append(mDataStreamDisplayName, that.mDataStreamDisplayName)
                .append(mWebsiteUri, that.mWebsiteUri)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // 17 and 37 are the builder's seed and multiplier; the fields are appended in the same
        // order as in equals, so equal objects produce equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(mUserName)
                .append(mAccountName)
                .append(mAccountDisplayName)
                .append(mPropertyName)
                .append(mPropertyDisplayName)
                .append(mDataStreamName)
                .append(mDataStreamDisplayName)
                .append(mWebsiteUri)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("GA4AccountConfig", this)
                .append("mUserName", mUserName)
                .append("mAccountName", mAccountName)
                .append("mAccountDisplayName", mAccountDisplayName)
                .append("mPropertyName", mPropertyName)
                .append("mPropertyDisplayName", mPropertyDisplayName)
                .append("mDataStreamName", mDataStreamName)
                .append("mDataStreamDisplayName", mDataStreamDisplayName)
                .append("mWebsiteUri", mWebsiteUri)
                .toString();
    }
}
