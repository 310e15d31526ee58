package uk.co.mivotor.seospider.api.ga4;

/**
 * Instantiates {@link GA4AccountConfig} objects.
 */
public final class Ga4AccountConfigBuilder {

    private String userName;
    private String accountName;
    private String accountDisplayName;
    private String propertyName;
    private String propertyDisplayName;
    private String dataStreamName;
    private String dataStreamDisplayName;
    private String websiteUri;

    /**
     * Instantiates a new account config builder.
     */
    public Ga4AccountConfigBuilder() {}

    /**
     * Instantiates a new account config builder.
     */
    public Ga4AccountConfigBuilder(final GA4AccountConfig config) {
        // Copies every field so a builder made from an existing config rebuilds an equal config
        // unless a with method changes it.
        userName = config.mUserName;
        accountName = config.mAccountName;
        accountDisplayName = config.mAccountDisplayName;
        propertyName = config.mPropertyName;
        propertyDisplayName = config.mPropertyDisplayName;
        dataStreamName = config.mDataStreamName;
        dataStreamDisplayName = config.mDataStreamDisplayName;
        websiteUri = config.mWebsiteUri;
    }

    /**
     * Builds and returns the account config.
     *
     * @return the build value
     */
    public final GA4AccountConfig build() {
        // Fields never set stay null; the builder does no checks.
        return new GA4AccountConfig(userName, accountName, accountDisplayName, propertyName, propertyDisplayName, dataStreamName, dataStreamDisplayName, websiteUri);
    }

    /**
     * With user name.
     *
     * @param name the user's name
     * @return the ga 4 account config builder
     */
    public final Ga4AccountConfigBuilder withUserName(final String name) {
        this.userName = name;
        return this;
    }

    /**
     * With account.
     *
     * @param name the account name
     * @param displayName the account display name
     * @return the builder for chaining
     */
    public final Ga4AccountConfigBuilder withAccount(final String name, final String displayName) {
        this.accountName = name;
        this.accountDisplayName = displayName;
        return this;
    }

    /**
     * With property.
     *
     * @param name the property name
     * @param displayName the property display name
     * @return the builder for chaining
     */
    public final Ga4AccountConfigBuilder withProperty(final String name, final String displayName) {
        this.propertyName = name;
        this.propertyDisplayName = displayName;
        return this;
    }

    /**
     * With data stream.
     *
     * @param name        the data stream name
     * @param displayName the data stream display name
     * @param websiteUri  the uri of the data stream's website
     * @return the builder for chaining
     */
    public final Ga4AccountConfigBuilder withDataStream(final String name, final String displayName, final String websiteUri) {
        // The website URI is set with the stream because it belongs to that stream.
        this.dataStreamName = name;
        this.dataStreamDisplayName = displayName;
        this.websiteUri = websiteUri;
        return this;
    }
}
