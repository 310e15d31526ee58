/*
 * Collects the eight string values of a GA4AccountConfig and builds a new config from them,
 * starting either empty or from an existing config. The grouped setters each return the builder so
 * calls can be chained, and toConfig can be called at any point with whatever values have been
 * set.
 */
package uk.co.mivotor.seospider.api.ga4;

public final class Ga4AccountConfigBuilder {
    private String userName;
    private String accountName;
    private String accountDisplayName;
    private String propertyName;
    private String propertyDisplayName;
    private String dataStreamName;
    private String dataStreamDisplayName;
    private String websiteUri;

    public Ga4AccountConfigBuilder() {
    }

    /**
     * Copies every field of the given config, so a caller can replace one group, such as the
     * property names, and keep the rest; a null config throws a NullPointerException on the first
     * read.
     */
    public Ga4AccountConfigBuilder(GA4AccountConfig config) {
        this.userName = config.mUserName;
        this.accountName = config.mAccountName;
        this.accountDisplayName = config.mAccountDisplayName;
        this.propertyName = config.mPropertyName;
        this.propertyDisplayName = config.mPropertyDisplayName;
        this.dataStreamName = config.mDataStreamName;
        this.dataStreamDisplayName = config.mDataStreamDisplayName;
        this.websiteUri = config.mWebsiteUri;
    }

    /**
     * Builds a fresh config from the current values on each call; any field never set is passed as
     * null, and later setter calls don't change configs already returned.
     */
    public final GA4AccountConfig toConfig() {
        return new GA4AccountConfig(
                this.userName,
                this.accountName,
                this.accountDisplayName,
                this.propertyName,
                this.propertyDisplayName,
                this.dataStreamName,
                this.dataStreamDisplayName,
                this.websiteUri);
    }

    public final Ga4AccountConfigBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public final Ga4AccountConfigBuilder setAccountNames(String accountName, String accountDisplayName) {
        this.accountName = accountName;
        this.accountDisplayName = accountDisplayName;
        return this;
    }

    public final Ga4AccountConfigBuilder setPropertyNames(String propertyName, String propertyDisplayName) {
        this.propertyName = propertyName;
        this.propertyDisplayName = propertyDisplayName;
        return this;
    }

    public final Ga4AccountConfigBuilder setDataStreamAndWebsite(String dataStreamName, String dataStreamDisplayName, String websiteUri) {
        this.dataStreamName = dataStreamName;
        this.dataStreamDisplayName = dataStreamDisplayName;
        this.websiteUri = websiteUri;
        return this;
    }
}
