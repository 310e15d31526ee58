/*
 * Central source of web addresses for help pages, FAQ answers, licence and privacy pages, update
 * checks and installer downloads. Most values are static strings built by chaining a path onto a
 * parent base, so the help pages all hang off the product base and the FAQ entries are anchors on
 * the FAQ page. Version-dependent addresses are produced on each call, and download addresses
 * combine the version with the platform detected at call time through the release file name
 * helper.
 */
package seo.spider.links;

import java.text.MessageFormat;

import uk.co.mivotor.utils.platform.Platform2;
import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.platform.ReleaseFileNames;

public final class SiteUrls {

    private static final String baseUrl = "https://www.vendor.example/";
    /**
     * Repeats the site root literal instead of reading baseUrl; both are compile-time constants,
     * so the result is the same root followed by "seo-spider/", and every user guide, support, FAQ
     * and licence address below depends on it.
     */
    private static final String seoSpiderBase = "https://www.vendor.example/" + "seo-spider/";
    private static final String userGuideUrl = seoSpiderBase + "user-guide/";
    private static final String supportUrl = seoSpiderBase + "support/";
    private static final String faqUrl = seoSpiderBase + "faq/";
    private static final String licenceUrl = seoSpiderBase + "licence/";
    private static final String privacyUrl = baseUrl + "privacy/";
    private static final String googleConnectionIssuesUrl =
        baseUrl + "resolving-google-analytics-google-search-console-connection-issues/";

    private static final String generalUrl = userGuideUrl + "general/";
    private static final String memoryUrl = generalUrl + "#memory";
    private static final String xmlSitemapUrl = generalUrl + "#xml-sitemap-creation";
    private static final String commandLineUrl = generalUrl + "#command-line-interface-set-up";

    /**
     * Each FAQ entry is the FAQ page plus a fragment, so changing faqUrl moves all of them
     * together.
     */
    private static final String licenceKeySaveUrl = faqUrl + "#why-cant-my-licence-key-be-saved";
    private static final String licenceKeyInvalidUrl =
        faqUrl + "#why-is-my-licence-key-saying-its-invalid";
    private static final String licenceLeaseInvalidUrl =
        faqUrl + "#why-is-my-licence-lease-invalid";
    private static final String certificatePathErrorUrl =
        faqUrl + "#why-do-i-get-a-certificate-path-error";
    private static final String diskSpaceUrl = faqUrl + "#why-am-i-running-out-of-disk-space";
    private static final String storageModeUrl =
        faqUrl + "#why-has-my-storage-mode-changed-to-database";
    private static final String embeddedBrowserErrorUrl =
        faqUrl + "#why-do-i-get-error-initialising-embedded-browser-on-startup";
    private static final String projectOpenFailedUrl =
        faqUrl
            + "#why-do-i-get-a-project-open-failed-java-io-eofexception-when-attempting-to-open-a-saved-crawl";
    private static final String javascriptRenderingUrl =
        faqUrl + "#why-does-javascript-rendering-not-crawl-any-site-return-a-0-status-code";
    private static final String jvmMemoryUrl = faqUrl + "#why-is-the-jvm-failing-to-allocate-memory";
    private static final String lookerStudioUrl = faqUrl + "#looker-studio-reported-changed";
    private static final String attachmentsMissingUrl =
        faqUrl + "#why-are-attachments-missing-in-notification-emails";
    private static final String remoteCrashUrl =
        faqUrl + "#why-am-i-getting-a-crash-using-the-seo-spider-remotely-on-windows";

    /**
     * A format pattern with one %s slot for the version rather than a finished address;
     * getCheckUpdatesUrl fills it, and buildDownloadUrl passes it unfilled to the release file
     * name helper.
     */
    private static final String checkUpdatesUrl = seoSpiderBase + "check-updates/?version=%s";

    public static String getMemoryUrl() {
        return memoryUrl;
    }

    public static String getJvmMemoryUrl() {
        return jvmMemoryUrl;
    }

    public static String getRemoteCrashUrl() {
        return remoteCrashUrl;
    }

    public static String getLookerStudioUrl() {
        return lookerStudioUrl;
    }

    public static String getLicenceKeySaveUrl() {
        return licenceKeySaveUrl;
    }

    public static String getLicenceKeyInvalidUrl() {
        return licenceKeyInvalidUrl;
    }

    public static String getLicenceLeaseInvalidUrl() {
        return licenceLeaseInvalidUrl;
    }

    public static String getCertificatePathErrorUrl() {
        return certificatePathErrorUrl;
    }

    public static String getAttachmentsMissingUrl() {
        return attachmentsMissingUrl;
    }

    /**
     * Returned as a fixed literal on the download host, so it does not follow changes to the base
     * constants above.
     */
    public static String getAvailableVersionsUrl() {
        return "https://download.vendor.example/products/seo-spider/available-versions.php";
    }

    public static String getBetaLatestVersionsUrl() {
        return "https://download.vendor.example/products/seo-spider/beta/getlatestversions.php";
    }

    /**
     * The platform is detected on every call, not cached, and the pattern keeps three %s slots
     * that are left for ReleaseFileNames to fill.
     */
    public static String getDownloadUrl(String version) {
        Platform2 platform = PlatformDetector.currentPlatform();
        return buildDownloadUrl(
            "https://download.vendor.example/products/seo-spider/%s%s%s",
            version,
            platform);
    }

    /**
     * Differs from getDownloadUrl only in the beta segment of the pattern.
     */
    public static String getBetaDownloadUrl(String version) {
        Platform2 platform = PlatformDetector.currentPlatform();
        return buildDownloadUrl(
            "https://download.vendor.example/products/seo-spider/beta/%s%s%s",
            version,
            platform);
    }

    /**
     * Keeps only the text before the first dot as the page suffix and the full version as the
     * anchor: "3.4" gives the site root plus "seo-spider-3/#3.4". A version with no dot uses the
     * whole string as the suffix, and null fails with a NullPointerException at split. The
     * arguments are strings, so MessageFormat inserts them unformatted.
     */
    public static String getReleaseNotesUrl(String version) {
        String prefix = version.split("\\.", 2)[0];
        return MessageFormat.format("{0}seo-spider-{1}/#{2}", baseUrl, prefix, version);
    }

    /**
     * String.format puts the version into the %s slot; a null version appears as the text "null".
     */
    public static String getCheckUpdatesUrl(String version) {
        return String.format(checkUpdatesUrl, version);
    }

    public static String getUserGuideUrl() {
        return userGuideUrl;
    }

    public static String getFaqUrl() {
        return faqUrl;
    }

    public static String getFaqMarkdownUrl() {
        return "https://download.vendor.example/products/seo-spider/faq.md";
    }

    public static String getSupportUrl() {
        return supportUrl;
    }

    public static String getLicenceUrl() {
        return licenceUrl;
    }

    public static String getSeoSpiderBaseUrl() {
        return seoSpiderBase;
    }

    public static String getXmlSitemapUrl() {
        return xmlSitemapUrl;
    }

    public static String getCommandLineUrl() {
        return commandLineUrl;
    }

    public static String getDiskSpaceUrl() {
        return diskSpaceUrl;
    }

    public static String getStorageModeUrl() {
        return storageModeUrl;
    }

    public static String getGoogleConnectionIssuesUrl() {
        return googleConnectionIssuesUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static String getEmbeddedBrowserErrorUrl() {
        return embeddedBrowserErrorUrl;
    }

    public static String getProjectOpenFailedUrl() {
        return projectOpenFailedUrl;
    }

    public static String getJavascriptRenderingUrl() {
        return javascriptRenderingUrl;
    }

    /**
     * Hands the check-updates pattern, the chosen download pattern, two spellings of the release
     * name (capitalised and lower-case), the version and the platform to ReleaseFileNames, which
     * builds the returned string.
     */
    private static String buildDownloadUrl(String pattern, String version, Platform2 platform) {
        return ReleaseFileNames.releaseFileName(
            checkUpdatesUrl,
            pattern,
            "VendorSEOSpider",
            "vendorseospider",
            version,
            platform);
    }
}
