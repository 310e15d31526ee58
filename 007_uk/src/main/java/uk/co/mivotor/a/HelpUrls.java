/*
 * Builds help page links by appending path segments to one base URL. Each public constant is the
 * configuration page plus a section anchor.
 */
package uk.co.mivotor.a;

public final class HelpUrls {

    /**
     * Every link below is derived from this prefix, so changing it moves them all.
     */
    private static final String BASE_URL = "https://www.vendor.example/";

    private static final String PRODUCT_URL = BASE_URL + "log-file-analyser/";

    private static final String USER_GUIDE_URL = PRODUCT_URL + "user-guide/";

    private static final String CONFIGURATION_URL = USER_GUIDE_URL + "configuration/";

    public static final String USER_AGENT_URL = CONFIGURATION_URL + "#user-agent";

    public static final String WORKSPACE_URL = CONFIGURATION_URL + "#workspace";

    public static final String PROXY_URL = CONFIGURATION_URL + "#proxy";

    public static final String TRUSTED_CERTIFICATES_URL = CONFIGURATION_URL + "#trusted-certificates";

}
