/*
 * Immutable-apart-from-user-name value object for one saved GA4 selection: the user name that
 * picks stored credentials, the name and display name of an account, a property and a data stream,
 * and a website URI. The data stream fields and website URI may be null and are exposed as
 * Optional. Equality, hashing and the string form all cover the same eight fields, so two configs
 * are equal only when every field matches.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.googledrive.AccountConfig;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class GA4AccountConfig implements AccountConfig {

    private static final long serialVersionUID = 1L;

    /**
     * The only non-final field, so setUserName is the only way an instance changes after
     * construction; because equals and hashCode include it, changing it on an instance already
     * used as a hash key changes that key's hash. The fields are package-private, so same-package
     * code reads them directly.
     */
    String mUserName;
    final String mAccountName;
    final String mAccountDisplayName;
    final String mPropertyName;
    final String mPropertyDisplayName;
    /**
     * This field and the two after it may be null; their getters wrap them with
     * Optional.ofNullable instead of returning null.
     */
    final String mDataStreamName;
    final String mDataStreamDisplayName;
    final String mWebsiteUri;

    public GA4AccountConfig(String pUserName, String pAccountName, String pAccountDisplayName, String pPropertyName, String pPropertyDisplayName, String pDataStreamName, String pDataStreamDisplayName, String pWebsiteUri) {
        super();
        mUserName = pUserName;
        mAccountName = pAccountName;
        mAccountDisplayName = pAccountDisplayName;
        mPropertyName = pPropertyName;
        mPropertyDisplayName = pPropertyDisplayName;
        mDataStreamName = pDataStreamName;
        mDataStreamDisplayName = pDataStreamDisplayName;
        mWebsiteUri = pWebsiteUri;
    }

    /**
     * Copies every field, including the current user name, so the copy's user name can then be
     * changed without affecting the source; a null argument throws NullPointerException on the
     * first field read.
     */
    public GA4AccountConfig(GA4AccountConfig pAccountConfig) {
        super();
        mUserName = pAccountConfig.mUserName;
        mAccountName = pAccountConfig.mAccountName;
        mAccountDisplayName = pAccountConfig.mAccountDisplayName;
        mPropertyName = pAccountConfig.mPropertyName;
        mPropertyDisplayName = pAccountConfig.mPropertyDisplayName;
        mDataStreamName = pAccountConfig.mDataStreamName;
        mDataStreamDisplayName = pAccountConfig.mDataStreamDisplayName;
        mWebsiteUri = pAccountConfig.mWebsiteUri;
    }

    @Override
    public final String getUserName() {
        return mUserName;
    }

    @Override
    public final void setUserName(String pUserName) {
        mUserName = pUserName;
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
    public final boolean equals(Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;
        GA4AccountConfig accountConfig = (GA4AccountConfig) pO;
        return new EqualsBuilder().append(mUserName, accountConfig.mUserName).append(mAccountName, accountConfig.mAccountName).append(mAccountDisplayName, accountConfig.mAccountDisplayName).append(mPropertyName, accountConfig.mPropertyName).append(mPropertyDisplayName, accountConfig.mPropertyDisplayName).append(mDataStreamName, accountConfig.mDataStreamName).append(mDataStreamDisplayName, accountConfig.mDataStreamDisplayName).append(mWebsiteUri, accountConfig.mWebsiteUri).isEquals();
    }

    @Override
    public final int hashCode() {
        // Appends the fields in the same order as equals, so configs that are equal there always
        // give the same hash.
        return new HashCodeBuilder(17, 37).append(mUserName).append(mAccountName).append(mAccountDisplayName).append(mPropertyName).append(mPropertyDisplayName).append(mDataStreamName).append(mDataStreamDisplayName).append(mWebsiteUri).toHashCode();
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("GA4AccountConfig", this).appendField("mUserName", mUserName).appendField("mAccountName", mAccountName).appendField("mAccountDisplayName", mAccountDisplayName).appendField("mPropertyName", mPropertyName).appendField("mPropertyDisplayName", mPropertyDisplayName).appendField("mDataStreamName", mDataStreamName).appendField("mDataStreamDisplayName", mDataStreamDisplayName).appendField("mWebsiteUri", mWebsiteUri).toString();
    }
}
