package seo.spider.e;

import java.text.MessageFormat;

import uk.co.mivotor.utils.u.id185793919;

/**
 * Every help link is built from BASE_URL, so changing it moves all pages and anchors together.
 */
public final class SiteUrls {

	/**
	 * The main website url.
	 */
	private static final String BASE_URL = "https://www.vendor.example/";

	/**
	 * The SEO Spider url.
	 */
	private static final String SEO_SPIDER_URL = BASE_URL + "seo-spider/";

	/**
	 * The user guide url.
	 */
	private static final String USER_GUIDE_URL = SEO_SPIDER_URL + "user-guide/";

	/**
	 * The support url.
	 */
	private static final String SUPPORT_URL = SEO_SPIDER_URL + "support/";

	/**
	 * The faq url.
	 */
	private static final String FAQ_URL = SEO_SPIDER_URL + "faq/";

	/**
	 * The licence url.
	 */
	private static final String LICENCE_URL = SEO_SPIDER_URL + "licence/";

	/**
	 * The privacy url.
	 */
	private static final String PRIVACY_URL = BASE_URL + "privacy/";

	/**
	 * The Google Analytics & GSC help url.
	 */
	private static final String GA_GSC_HELP_URL = BASE_URL
			+ "resolving-google-analytics-google-search-console-connection-issues/";

	/**
	 * The general guide url.
	 */
	private static final String GENERAL_GUIDE_URL = USER_GUIDE_URL + "general/";

	/**
	 * The memory url.
	 */
	private static final String MEMORY_URL = GENERAL_GUIDE_URL + "#memory";

	/**
	 * The xml site map url.
	 */
	private static final String XML_SITEMAP_URL = GENERAL_GUIDE_URL + "#xml-sitemap-creation";

	/**
	 * The command line interface set-up url.
	 */
	private static final String CLI_URL = GENERAL_GUIDE_URL + "#command-line-interface-set-up";

	/**
	 * The licence key save url.
	 */
	private static final String LICENCE_KEY_SAVE_URL = FAQ_URL + "#why-cant-my-licence-key-be-saved";

	/**
	 * The licence key invalid url.
	 */
	private static final String LICENCE_KEY_INVALID_URL = FAQ_URL + "#why-is-my-licence-key-saying-its-invalid";

	/**
	 * The certificate path url.
	 */
	private static final String CERTIFICATE_PATH_URL = FAQ_URL + "#why-do-i-get-a-certificate-path-error";

	/**
	 * The disk space url.
	 */
	private static final String DISK_SPACE_URL = FAQ_URL + "#why-am-i-running-out-of-disk-space";

	/**
	 * The embedded browser url.
	 */
	private static final String EMBEDDED_BROWSER_URL = FAQ_URL
			+ "#why-do-i-get-error-initialising-embedded-browser-on-startup";

	/**
	 * The open failed java io EOF exception url.
	 */
	private static final String EOF_EXCEPTION_URL = FAQ_URL
			+ "#why-do-i-get-a-project-open-failed-java-io-eofexception-when-attempting-to-open-a-saved-crawl";

	/**
	 * The javascript rendering url.
	 */
	private static final String JS_RENDERING_URL = FAQ_URL
			+ "#why-does-javascript-rendering-not-crawl-any-site-return-a-0-status-code";

	/**
	 * The url for when the JVM is failing to allocate memory.
	 */
	private static final String JVM_MEMORY_URL = FAQ_URL + "#why-is-the-jvm-failing-to-allocate-memory";

	/**
	 * The check updates format.
	 */
	private static final String CHECK_UPDATES_FORMAT = SEO_SPIDER_URL + "check-updates/?version=%s";

	/**
	 * {@return the memory url}
	 */
	public static String memoryUrl() {
		return MEMORY_URL;
	}

	/**
	 * {@return the jvm memory url}
	 */
	public static String jvmMemoryUrl() {
		return JVM_MEMORY_URL;
	}

	/**
	 * {@return the licence key save url}
	 */
	public static String licenceKeySaveUrl() {
		return LICENCE_KEY_SAVE_URL;
	}

	/**
	 * {@return the licence key invalid url}
	 */
	public static String licenceKeyInvalidUrl() {
		return LICENCE_KEY_INVALID_URL;
	}

	/**
	 * {@return the certificate path url}
	 */
	public static String certificatePathUrl() {
		return CERTIFICATE_PATH_URL;
	}

	/**
	 * {@return the latest version url}
	 */
	public static String latestVersionUrl() {
		return "https://download.vendor.example/products/seo-spider/getlatestversion.php";
	}

	/**
	 * {@return the beta latest version url}
	 */
	public static String betaLatestVersionUrl() {
		return "https://download.vendor.example/products/seo-spider/beta/getlatestversions.php";
	}

	/**
	 * {@return the download url}
	 */
	public static String downloadUrl(final String version) {
		// The format takes three %s slots; only the version and the release value are passed here,
		// and the rest is filled by the helper.
		return buildUrl("https://download.vendor.example/products/seo-spider/%s%s%s", version, id185793919.id142006137());
	}

	/**
	 * {@return the beta download url}
	 */
	public static String betaDownloadUrl(final String version) {
		return buildUrl("https://download.vendor.example/products/seo-spider/beta/%s%s%s", version,
				id185793919.id142006137());
	}

	/**
	 * {@return the versioned page url, anchored to the specified version}
	 */
	public static String anchorUrl(final String version) {
		// For "20.1" the major part is "20", giving BASE_URL + "seo-spider-20/#20.1"; a version
		// with no dot uses the whole string for both.
		final String major = version.split("\\.", 2)[0]; // only the major version is used in the slug
		return MessageFormat.format("{0}seo-spider-{1}/#{2}", BASE_URL, major, version);
	}

	/**
	 * {@return the check updates url for the specified version}
	 */
	public static String checkUpdatesUrl(final String version) {
		// The version is substituted for the single %s; a null version gives the text "null" in
		// the query.
		return String.format(CHECK_UPDATES_FORMAT, version);
	}

	/**
	 * {@return the user guide url}
	 */
	public static String userGuideUrl() {
		return USER_GUIDE_URL;
	}

	/**
	 * {@return the faq url}
	 */
	public static String faqUrl() {
		return FAQ_URL;
	}

	/**
	 * {@return the support url}
	 */
	public static String supportUrl() {
		return SUPPORT_URL;
	}

	/**
	 * {@return the licence url}
	 */
	public static String licenceUrl() {
		return LICENCE_URL;
	}

	/**
	 * {@return the seo spider url}
	 */
	public static String seoSpiderUrl() {
		return SEO_SPIDER_URL;
	}

	/**
	 * {@return the xml sitemap url}
	 */
	public static String xmlSitemapUrl() {
		return XML_SITEMAP_URL;
	}

	/**
	 * {@return the command line interface set-up url}
	 */
	public static String cliUrl() {
		return CLI_URL;
	}

	/**
	 * {@return the disk space url}
	 */
	public static String diskSpaceUrl() {
		return DISK_SPACE_URL;
	}

	/**
	 * {@return the ga gsc help url}
	 */
	public static String gaGscHelpUrl() {
		return GA_GSC_HELP_URL;
	}

	/**
	 * {@return the privacy url}
	 */
	public static String privacyUrl() {
		return PRIVACY_URL;
	}

	/**
	 * {@return the embedded browser url}
	 */
	public static String embeddedBrowserUrl() {
		return EMBEDDED_BROWSER_URL;
	}

	/**
	 * {@return the eof exception url}
	 */
	public static String eofExceptionUrl() {
		return EOF_EXCEPTION_URL;
	}

	/**
	 * {@return the js rendering url}
	 */
	public static String jsRenderingUrl() {
		return JS_RENDERING_URL;
	}

	/**
	 * Building is delegated with the check-updates format, the product name in two casings, the
	 * version and the release value.
	 */
	private static String buildUrl(final String format, final String version,
			final uk.co.mivotor.utils.u.id142006137 release) {
		return uk.co.mivotor.utils.u.id1986286646.id1986286646(SiteUrls.CHECK_UPDATES_FORMAT, format,
				"ExampleCrawler", "examplecrawler", version, release);
	}
}
