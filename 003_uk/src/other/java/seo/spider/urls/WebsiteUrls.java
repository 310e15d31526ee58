package seo.spider.urls;

import java.text.MessageFormat;

import uk.co.mivotor.utils.platform.InstallerFileNames;
import uk.co.mivotor.utils.platform.Platform;
import uk.co.mivotor.utils.platform.PlatformDetector;

/**
 * Provides base Urls on the SEO Spider website that relate specifically to the
 * application.
 */
public final class WebsiteUrls {

    /**
     * Every page URL below is built from this root. Each base ends with a slash, so appending
     * "seo-spider/" and then "user-guide/" gives a well formed path without adding separators.
     */
    private static final String homeUrl = "https://www.vendor.example/";
    private static final String seoSpiderUrl = homeUrl + "seo-spider/";
    private static final String userGuideUrl = seoSpiderUrl + "user-guide/";
    private static final String supportUrl = seoSpiderUrl + "support/";
    private static final String faqUrl = seoSpiderUrl + "faq/";
    private static final String licenceUrl = seoSpiderUrl + "licence/";

    private static final String privacyUrl = homeUrl + "privacy/";
    private static final String gaConnectionIssuesUrl = homeUrl + "resolving-google-analytics-google-search-console-connection-issues/";

    /**
     * Initialisation order matters here too. generalUrl and faqUrl must come before the anchors
     * that extend them, or those anchors would begin with "null".
     */
    private static final String generalUrl = userGuideUrl + "general/";
    private static final String memoryHelpUrl = generalUrl + "#memory";
    private static final String xmlSitemapHelpUrl = generalUrl + "#xml-sitemap-creation";
    private static final String cliHelpUrl = generalUrl + "#command-line-interface-set-up";

    private static final String licenceKeySaveHelpUrl = faqUrl + "#why-cant-my-licence-key-be-saved";
    private static final String licenceKeyInvalidHelpUrl = faqUrl + "#why-is-my-licence-key-saying-its-invalid";
    private static final String licenceLeaseHelpUrl = faqUrl + "#why-is-my-licence-lease-invalid";
    private static final String certificatePathHelpUrl = faqUrl + "#why-do-i-get-a-certificate-path-error";
    private static final String diskSpaceHelpUrl = faqUrl + "#why-am-i-running-out-of-disk-space";
    private static final String embeddedBrowserHelpUrl = faqUrl + "#why-do-i-get-error-initialising-embedded-browser-on-startup";
    private static final String projectOpenHelpUrl = faqUrl + "#why-do-i-get-a-project-open-failed-java-io-eofexception-when-attempting-to-open-a-saved-crawl";
    private static final String jsRenderingHelpUrl = faqUrl + "#why-does-javascript-rendering-not-crawl-any-site-return-a-0-status-code";
    private static final String jvmMemoryHelpUrl = faqUrl + "#why-is-the-jvm-failing-to-allocate-memory";
    private static final String lookerStudioHelpUrl = faqUrl + "#looker-studio-reported-changed";

    /**
     * The version check endpoints sit on a separate download host and are absolute, so they do not
     * follow a change to homeUrl.
     */
    private static final String latestVersionUrl = "https://download.vendor.example/products/seo-spider/getlatestversion.php";
    private static final String betaLatestVersionUrl = "https://download.vendor.example/products/seo-spider/beta/getlatestversions.php";
    /**
     * Holds a single %s that getCheckUpdatesUrl fills with the version. With "1.0" the result is
     * seoSpiderUrl + "check-updates/?version=1.0". The version is put in without URL encoding.
     */
    private static final String checkUpdatesUrlFormat = seoSpiderUrl + "check-updates/?version=%s";

    /**
     * Returns the URL for the memory help anchor.
     *
     * @return the URL for the memory help file.
     */
    public static String getMemoryHelpUrl() {
        return memoryHelpUrl;
    }

    /**
     * If the JVM fails to allocate initial memory.
     *
     * @return The url.
     */
    public static String getJvmMemoryHelpUrl() {
        return jvmMemoryHelpUrl;
    }

    /**
     * Looker Studio reported changed.
     *
     * @return URL.
     */
    public static String getLookerStudioHelpUrl() {
        return lookerStudioHelpUrl;
    }

    /**
     * You are unable to enter a new key or apply a key to the SEO Spider.
     *
     * @return URL.
     */
    public static String getLicenceKeySaveHelpUrl() {
        return licenceKeySaveHelpUrl;
    }

    /**
     * Your license key is saying it's invalid.
     *
     * @return URL.
     */
    public static String getLicenceKeyInvalidHelpUrl() {
        return licenceKeyInvalidHelpUrl;
    }

    /**
     * Licence lease is invalid.
     *
     * @return URL.
     */
    public static String getLicenceLeaseHelpUrl() {
        return licenceLeaseHelpUrl;
    }

    /**
     * You receive a certificate path error.
     *
     * @return URL.
     */
    public static String getCertificatePathHelpUrl() {
        return certificatePathHelpUrl;
    }

    /**
     * URL for the standard version latest version check.
     *
     * @return the URL for the standard latest version check file.
     */
    public static String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    /**
     * URL for the beta version latest version check.
     *
     * @return the URL for the beta latest version check file.
     */
    public static String getBetaLatestVersionUrl() {
        return betaLatestVersionUrl;
    }

    /**
     * URL for the location of the download.
     *
     * @param version the version to download.
     * @return the URL for the the version download.
     */
    public static String getDownloadUrl(String version) {
        // The format has three %s slots. buildUrl passes it with the version and the detected
        // platform, and the installer file name helper fills in the slots.
        return buildUrl("https://download.vendor.example/products/seo-spider/%s%s%s", version, PlatformDetector.getPlatform());
    }

    /**
     * URL for the location of the beta download.
     *
     * @param version the version to download.
     * @return the URL for the the version download.
     */
    public static String getBetaDownloadUrl(String version) {
        // This is the same as getDownloadUrl except that it uses the beta path on the download
        // host.
        return buildUrl("https://download.vendor.example/products/seo-spider/beta/%s%s%s", version, PlatformDetector.getPlatform());
    }

    /**
     * Get Anchor to product details.
     *
     * @param version Version.
     * @return URL Anchor.
     */
    public static String getProductAnchorUrl(String version) {
        // A limit of 2 splits only at the first dot, so "20.1.2" gives a major part of "20". A
        // version with no dot gives the whole string back as element 0. A null version throws.
        String[] splitVersion = version.split("\\.", 2);
        // Links to the release page for the major version, with the full version as the fragment.
        // For example, "20.1" gives homeUrl + "seo-spider-20/#20.1". MessageFormat treats single
        // quotes as special, so a literal quote in this pattern would be dropped.
        return MessageFormat.format("{0}seo-spider-{1}/#{2}",
                homeUrl, splitVersion[0], version);
    }

    /**
     * URL to check for updates for the given version.
     *
     * @param version The current version
     * @return the URL for the update check.
     */
    public static String getCheckUpdatesUrl(String version) {
        return String.format(checkUpdatesUrlFormat, version);
    }

    /**
     * Places the fixed product and file name parts together with the version and platform. The
     * actual file naming rules live in InstallerFileNames.buildFileName.
     */
    private static String buildUrl(String format, String version, Platform platform) {
        return InstallerFileNames.buildFileName(checkUpdatesUrlFormat, format,
                "VendorSEOSpider", "vendorseospider", version, platform);
    }

    /**
     * URL to the user guide.
     *
     * @return the URL for the user guide.
     */
    public static String getUserGuideUrl() {
        return userGuideUrl;
    }

    /**
     * URL to the FAQ.
     *
     * @return the URL for the FAQ.
     */
    public static String getFaqUrl() {
        return faqUrl;
    }

    /**
     * URL to the support.
     *
     * @return the URL for the support.
     */
    public static String getSupportUrl() {
        return supportUrl;
    }

    /**
     * URL to the licencing section.
     *
     * @return the URL for the licencing section.
     */
    public static String getLicenceUrl() {
        return licenceUrl;
    }

    /**
     * URL to the SEO Spider home page.
     *
     * @return the URL for the SEO Spider home page.
     */
    public static String getSeoSpiderUrl() {
        return seoSpiderUrl;
    }

    /**
     * Returns the URL for xml sitemap help anchor.
     *
     * @return the URL for xml sitemap help anchor.
     */
    public static String getXmlSitemapHelpUrl() {
        return xmlSitemapHelpUrl;
    }

    /**
     * Returns the URL for command line help anchor.
     *
     * @return the URL for command line help anchor.
     */
    public static String getCliHelpUrl() {
        return cliHelpUrl;
    }

    /**
     * Returns the URL for disk space related problems.
     *
     * @return the URL for disk space related problems.
     */
    public static String getDiskSpaceHelpUrl() {
        return diskSpaceHelpUrl;
    }

    /**
     * Returns the URL for the Google Analytics Connections help page.
     *
     * @return the URL for the Google Analytics Connections help page.
     */
    public static String getGaConnectionIssuesUrl() {
        return gaConnectionIssuesUrl;
    }

    /**
     * Returns the URL for the main privacy policy.
     *
     * @return the URL for the SEO Spider privacy policy.
     */
    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Returns the URL for the FAQ for embedded browser error on startup.
     *
     * @return the URL for the FAQ for embedded browser error on startup.
     */
    public static String getEmbeddedBrowserHelpUrl() {
        return embeddedBrowserHelpUrl;
    }

    /**
     * Returns the URL for the FAQ for a project open failed error.
     *
     * @return the URL for the FAQ for a project open failed error.
     */
    public static String getProjectOpenHelpUrl() {
        return projectOpenHelpUrl;
    }

    /**
     * Why am I getting a 0 response code with JavaScript rendering.
     *
     * @return The Url.
     */
    public static String getJsRenderingHelpUrl() {
        return jsRenderingHelpUrl;
    }
}
