package seo.spider.d;

import java.text.MessageFormat;

import uk.co.mivotor.utils.u.id787433180;

/**
 * Central store of vendor site, user guide, FAQ and download URLs, built by joining constant path
 * pieces.
 */
public final class MivoTorUrls {

	/**
	 * Every other path joins onto this one, so it has to keep its trailing slash.
	 */
	private static final String SITE_URL = "https://www.crawler-vendor.example/";
	/**
	 * Base url for the spider.
	 */
	private static final String SEO_SPIDER_URL = SITE_URL + "seo-spider/";
	/**
	 * SEO Spider User Guide url
	 */
	private static final String USER_GUIDE_URL = SEO_SPIDER_URL + "user-guide/";
	/**
	 * Support url.
	 */
	private static final String SUPPORT_URL = SEO_SPIDER_URL + "support/";
	/**
	 * FAQ url.
	 */
	private static final String FAQ_URL = SEO_SPIDER_URL + "faq/";
	/**
	 * Licence url.
	 */
	private static final String LICENCE_URL = SEO_SPIDER_URL + "licence/";
	/**
	 * Privacy url
	 */
	private static final String PRIVACY_URL = SITE_URL + "privacy/";
	/**
	 * GA/GSC connection issues url
	 */
	private static final String GA_CONSOLE_ISSUES_URL = SITE_URL + "resolving-google-analytics-google-search-console-connection-issues/";

	/**
	 * SEO Spider's user guide general section.
	 */
	private static final String GENERAL_GUIDE_URL = USER_GUIDE_URL + "general/";

	/**
	 * General URL for memory.
	 */
	private static final String MEMORY_URL = GENERAL_GUIDE_URL + "#memory";
	/**
	 * URL for help with xml sitemaps.
	 */
	private static final String XML_SITEMAP_URL = GENERAL_GUIDE_URL + "#xml-sitemap-creation";
	/**
	 * URL for help with the command line interface.
	 */
	private static final String CLI_URL = GENERAL_GUIDE_URL + "#command-line-interface-set-up";
	/**
	 * URL about licence keys that can't be saved.
	 */
	private static final String LICENCE_KEY_NOT_SAVED_URL = FAQ_URL + "#why-cant-my-licence-key-be-saved";
	/**
	 * URL about invalid licence keys.
	 */
	private static final String LICENCE_KEY_INVALID_URL = FAQ_URL + "#why-is-my-licence-key-saying-its-invalid";
	/**
	 * URL about invalid licence leases.
	 */
	private static final String LICENCE_LEASE_INVALID_URL = FAQ_URL + "#why-is-my-licence-lease-invalid";
	/**
	 * URL about certificate paths.
	 */
	private static final String CERTIFICATE_PATH_ERROR_URL = FAQ_URL + "#why-do-i-get-a-certificate-path-error";
	/**
	 * URL about the SEO Spider running out of disk space.
	 */
	private static final String DISK_SPACE_URL = FAQ_URL + "#why-am-i-running-out-of-disk-space";
	/**
	 * URL about the embedded browser error.
	 */
	private static final String EMBEDDED_BROWSER_ERROR_URL = FAQ_URL + "#why-do-i-get-error-initialising-embedded-browser-on-startup";
	/**
	 * URL about the project open failed error.
	 */
	private static final String PROJECT_OPEN_FAILED_URL = FAQ_URL + "#why-do-i-get-a-project-open-failed-java-io-eofexception-when-attempting-to-open-a-saved-crawl";
	/**
	 * URL for JS rendering returning a zero status code.
	 */
	private static final String JS_RENDERING_ZERO_STATUS_URL = FAQ_URL + "#why-does-javascript-rendering-not-crawl-any-site-return-a-0-status-code";
	/**
	 * URL for JVM memory allocation problems.
	 */
	private static final String JVM_MEMORY_URL = FAQ_URL + "#why-is-the-jvm-failing-to-allocate-memory";
	/**
	 * URL for Looker Studio reported changed error.
	 */
	private static final String LOOKER_STUDIO_URL = FAQ_URL + "#looker-studio-reported-changed";

	/**
	 * Check for updates
	 */
	private static final String CHECK_UPDATES_URL = SEO_SPIDER_URL + "check-updates/?version=%s";

	public static String getMemoryUrl() {
		return MEMORY_URL;
	}

	public static String getJvmMemoryUrl() {
		return JVM_MEMORY_URL;
	}

	public static String getLookerStudioUrl() {
		return LOOKER_STUDIO_URL;
	}

	public static String getLicenceKeyNotSavedUrl() {
		return LICENCE_KEY_NOT_SAVED_URL;
	}

	public static String getLicenceKeyInvalidUrl() {
		return LICENCE_KEY_INVALID_URL;
	}

	public static String getLicenceLeaseInvalidUrl() {
		return LICENCE_LEASE_INVALID_URL;
	}

	public static String getCertificatePathErrorUrl() {
		return CERTIFICATE_PATH_ERROR_URL;
	}

	public static String getLatestVersionUrl() {
		return "https://download.crawler-vendor.example/products/seo-spider/getlatestversion.php";
	}

	public static String getBetaLatestVersionUrl() {
		return "https://download.crawler-vendor.example/products/seo-spider/beta/getlatestversions.php";
	}

	/**
	 * Fills the three placeholders through the shared builder, passing the subscription type that
	 * the utility call reports.
	 */
	public static String getDownloadUrl(String version) {
		final String baseUrl = "https://download.crawler-vendor.example/products/seo-spider/%s%s%s";
		return buildDownloadUrl(baseUrl, version, id787433180.id67062759());
	}

	/**
	 * The same as the stable download URL, but under the beta path.
	 */
	public static String getBetaDownloadUrl(String version) {
		final String baseUrl = "https://download.crawler-vendor.example/products/seo-spider/beta/%s%s%s";
		return buildDownloadUrl(baseUrl, version, id787433180.id67062759());
	}

	/**
	 * The major version is the text before the first dot, so "20.1" gives "seo-spider-20/#20.1"
	 * after the site URL. A version with no dot is used whole for both parts, and a null version
	 * throws.
	 */
	public static String getReleaseNotesUrl(String version) {
		String majorVersion = version.split("\\.", 2 /* limit */)[0];
		// MessageFormat treats single quotes as escape marks, so a version holding a quote would
		// not show up as written.
		return MessageFormat.format("{0}seo-spider-{1}/#{2}", SITE_URL, majorVersion, version);
	}

	public static String getCheckUpdatesUrl(final String version) {
		// Only the single %s is filled; a null version comes out as the text "null".
		return String.format(CHECK_UPDATES_URL, version);
	}

	public static String getUserGuideUrl() {
		return USER_GUIDE_URL;
	}

	public static String getFaqUrl() {
		return FAQ_URL;
	}

	public static String getSupportUrl() {
		return SUPPORT_URL;
	}

	public static String getLicenceUrl() {
		return LICENCE_URL;
	}

	public static String getSeoSpiderUrl() {
		return SEO_SPIDER_URL;
	}

	public static String getXmlSitemapUrl() {
		return XML_SITEMAP_URL;
	}

	public static String getCliUrl() {
		return CLI_URL;
	}

	public static String getDiskSpaceUrl() {
		return DISK_SPACE_URL;
	}

	public static String getGaConsoleIssuesUrl() {
		return GA_CONSOLE_ISSUES_URL;
	}

	public static String getPrivacyUrl() {
		return PRIVACY_URL;
	}

	public static String getEmbeddedBrowserErrorUrl() {
		return EMBEDDED_BROWSER_ERROR_URL;
	}

	public static String getProjectOpenFailedUrl() {
		return PROJECT_OPEN_FAILED_URL;
	}

	public static String getJsRenderingZeroStatusUrl() {
		return JS_RENDERING_ZERO_STATUS_URL;
	}

	/**
	 * Hands the check-updates template, the download template, two product name strings, the
	 * version and the subscription type to a utility method that puts the final URL together.
	 */
	private static String buildDownloadUrl(String baseUrlTemplate, String version,
			uk.co.mivotor.utils.u.id67062759 subscriptionType) {
		return uk.co.mivotor.utils.u.id.id(
				CHECK_UPDATES_URL,
				baseUrlTemplate,
				"ExampleCrawler",
				"examplecrawler",
				version,
				subscriptionType
		);
	}
}
