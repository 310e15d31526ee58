/*
 * Collects the values for a GA4AccountConfig step by step and builds a new instance. It can start
 * from scratch or from an existing config whose fields are copied. Setters group values that
 * belong together, such as a name with its display name, and each returns the builder for
 * chaining.
 */
package uk.co.mivotor.seospider.api.ga4;

public final class GA4AccountConfigBuilder {
    private String userName;
    private String accountName;
    private String accountDisplayName;
    private String propertyName;
    private String propertyDisplayName;
    private String dataStreamName;
    private String dataStreamDisplayName;
    private String websiteUri;
    
    public GA4AccountConfigBuilder() {}
    
    /**
     * Reads the config's package-private fields directly, so nulls are copied as they are. For
     * example, new GA4AccountConfigBuilder(cfg).setUserName(x).build() gives a config equal to cfg
     * except for the user name.
     */
    public GA4AccountConfigBuilder(final GA4AccountConfig pConfig) {
        userName = pConfig.mUserName;
        accountName = pConfig.mAccountName;
        accountDisplayName = pConfig.mAccountDisplayName;
        propertyName = pConfig.mPropertyName;
        propertyDisplayName = pConfig.mPropertyDisplayName;
        dataStreamName = pConfig.mDataStreamName;
        dataStreamDisplayName = pConfig.mDataStreamDisplayName;
        websiteUri = pConfig.mWebsiteUri;
    }
    
    /**
     * Any value never set stays null. An empty builder therefore yields a config whose every field
     * is null, which GA4Connection uses as its fallback.
     */
    public final GA4AccountConfig build() {
        return new GA4AccountConfig(userName, accountName, accountDisplayName, propertyName, propertyDisplayName, dataStreamName, dataStreamDisplayName, websiteUri);
    }

    public final GA4AccountConfigBuilder setUserName(final String pUserName) {
        userName = pUserName;
        return this;
    }

    public final GA4AccountConfigBuilder setAccount(final String pAccountName, final String pAccountDisplayName) {
        accountName = pAccountName;
        accountDisplayName = pAccountDisplayName;
        return this;
    }

    public final GA4AccountConfigBuilder setProperty(final String pPropertyName, final String pPropertyDisplayName) {
        propertyName = pPropertyName;
        propertyDisplayName = pPropertyDisplayName;
        return this;
    }

    public final GA4AccountConfigBuilder setDataStream(final String pDataStreamName, final String pDataStreamDisplayName, final String pWebsiteUri) {
        dataStreamName = pDataStreamName;
        dataStreamDisplayName = pDataStreamDisplayName;
        websiteUri = pWebsiteUri;
        return this;
    }
}
