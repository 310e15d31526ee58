/*
 * Holds one saved GA4 selection: a user name plus account, property and data stream names with
 * their display names and a website URI. All fields except the user name are fixed at
 * construction. The user name can be reassigned through the single-argument id1986286646 override,
 * and read back through the no-argument one. Fields are package-private so GA4AccountConfigBuilder
 * can copy them straight into a new builder. Equality, hash code and string form all cover the
 * same eight fields in the same order.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.r.a.id995128248;

public final class GA4AccountConfig implements id995128248 {
    private static final long serialVersionUID = 1L;

    /**
     * Not final: it is the only field that can change after construction. It also feeds equals and
     * hashCode, so renaming an instance held in a hash-based collection changes its hash.
     */
    String mUserName;
    final String mAccountName;
    final String mAccountDisplayName;
    final String mPropertyName;
    final String mPropertyDisplayName;
    final String mDataStreamName;
    final String mDataStreamDisplayName;
    final String mWebsiteUri;

    /**
     * Any argument may be null; the builder passes null for every field it was not given.
     */
    public GA4AccountConfig(final String pUserName, final String pAccountName, final String pAccountDisplayName,
                            final String pPropertyName, final String pPropertyDisplayName, final String pDataStreamName,
                            final String pDataStreamDisplayName, final String pWebsiteUri) {
        mUserName = pUserName;
        mAccountName = pAccountName;
        mAccountDisplayName = pAccountDisplayName;
        mPropertyName = pPropertyName;
        mPropertyDisplayName = pPropertyDisplayName;
        mDataStreamName = pDataStreamName;
        mDataStreamDisplayName = pDataStreamDisplayName;
        mWebsiteUri = pWebsiteUri;
    }

    @Override
    public final String id1986286646() {
        return mUserName;
    }

    /**
     * Replaces the user name in place. GA4Connection's rename path instead builds a new config
     * through GA4AccountConfigBuilder.
     */
    @Override
    public final void id1986286646(final String pName) {
        mUserName = pName;
    }

    /**
     * Unlike the three data stream getters, the account and property getters return the raw field,
     * which is null on a config built from an empty builder.
     */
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
     * Wrapped in Optional because the data stream fields stay null until the builder's
     * setDataStream is called. GA4Connection, for example, never sets them when it saves a new
     * account.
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
    public final boolean equals(final Object pOther) {
        if(this == pOther) {
            return true;
        }

        if((null == pOther) || (getClass() != pOther.getClass())) {
            return false;
        }
        final GA4AccountConfig that = (GA4AccountConfig) pOther;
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
        return new uk.co.mivotor.utils.R.id406866189("GA4AccountConfig", this)
                .id1986286646("mUserName", mUserName)
                .id1986286646("mAccountName", mAccountName)
                .id1986286646("mAccountDisplayName", mAccountDisplayName)
                .id1986286646("mPropertyName", mPropertyName)
                .id1986286646("mPropertyDisplayName", mPropertyDisplayName)
                .id1986286646("mDataStreamName", mDataStreamName)
                .id1986286646("mDataStreamDisplayName", mDataStreamDisplayName)
                .id1986286646("mWebsiteUri", mWebsiteUri)
                .toString();
    }
}
