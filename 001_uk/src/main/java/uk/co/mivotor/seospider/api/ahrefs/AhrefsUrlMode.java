package uk.co.mivotor.seospider.api.ahrefs;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsMode;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsProtocol;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Ahrefs URL modes
 */
public enum AhrefsUrlMode {

	/** Exact URLs only */
	EXACT("exact", "URL (Exact URL)", "Exact", UnaryOperator.identity(), AhrefsMode.EXACT, AhrefsProtocol::fromUrl), //
	/** Exact URLs, both http and https */
	EXACT_HTTP_AND_HTTPS("exact", "URL (Exact URL http + https)", "Exact (http + https)", AhrefsUrlMode::httpAndHttpsKey, AhrefsMode.EXACT), //
	/** Any URL after the Path URL */
	PREFIX("path", "Path (domain.com/path/*)", "Path", AhrefsUrlMode::prefixKey, AhrefsMode.PREFIX), //
	/** The domain, and all subdomains. */
	SUB_DOMAINS("subdomains", "*.domain/* (domain with all its subdomains)", "Subdomains", AhrefsUrlMode::subdomainKey, AhrefsMode.SUBDOMAINS), //
	/** The domain, and without subdomains. */
	DOMAIN("domain", "domain/* (domain without subdomains)", "Domain", AhrefsUrlMode::domainKey, AhrefsMode.DOMAIN);

	/** The name used in the API */
	private final String apiName;

	/** The name to display to the user */
	private final String displayName;

	/** The short name to display to the user */
	private final String shortName;

	/** Normaliser */
	private final UnaryOperator<String> normalizer;

	/** URL mode in the API */
	private final AhrefsMode ahrefsMode;

	/**
	 * Selects the specific Ahrefs protocol (https or http) that should be used when making the Ahrefs API call, based on the URL of the
	 * page in question.
	 */
	private final Function<String, AhrefsProtocol> protocolSelector;

	/**
	 * Create a new URL mode
	 *
	 * @param apiName        name that is used in the API
	 * @param displayName    name to display to the user
	 * @param shortName      name to display in column headers
	 * @param normalizerFunc key generator
	 * @param ahrefsMode     API mode
	 */
	AhrefsUrlMode(String apiName, String displayName, String shortName, UnaryOperator<String> normalizerFunc, AhrefsMode ahrefsMode) {
		// Modes built with this constructor always ask for both protocols, whatever the URL.
		this(apiName, displayName, shortName, normalizerFunc, ahrefsMode, url -> AhrefsProtocol.BOTH);
	}

	/**
	 * Create a new URL mode
	 *
	 * @param apiName          name that is used in the API
	 * @param displayName      name to display to the user
	 * @param shortName        name to display in column headers
	 * @param normalizerFunc   key generator
	 * @param ahrefsMode       API mode
	 * @param protocolSelector API protocol
	 */
	AhrefsUrlMode(String apiName, String displayName, String shortName, UnaryOperator<String> normalizerFunc, AhrefsMode ahrefsMode, Function<String, AhrefsProtocol> protocolSelector) {
		this.apiName = apiName;
		this.displayName = displayName;
		this.shortName = shortName;
		normalizer = normalizerFunc;
		this.ahrefsMode = ahrefsMode;
		this.protocolSelector = protocolSelector;
	}

	/**
	 * @return the name as it should be used in Ahrefs API calls
	 */
	public final String getApiName() {
		return apiName;
	}

	/**
	 * @return display name
	 */
	public final String getDisplayName() {
		return displayName;
	}

	/**
	 * @return short display name
	 */
	public final String getShortName() {
		return shortName;
	}

	/**
	 * @return mode
	 */
	public final AhrefsMode getAhrefsMode() {
		return ahrefsMode;
	}

	/**
	 * Selects the specific Ahrefs protocol (https or http) that should be used when making the Ahrefs API call, based on the URL of the
	 * page in question.
	 *
	 * @param url the URL the request will be for
	 * @return the protocol
	 */
	public final AhrefsProtocol selectProtocol(String url) {
		return protocolSelector.apply(url);
	}

	/**
	 * Normalise the URL to represent matching URLs for this mode
	 *
	 * @param url the URL to test
	 * @return the key to represent URLs for this type.
	 */
	public final String normalize(String url) {
		return normalizer.apply(url);
	}

	/**
	 * @param url any URL
	 * @return a normalized URL for all http and https pathways
	 */
	@SuppressWarnings("unused")
	private static String httpAndHttpsKey(String url) {
		String noProtocol = UrlUtils.stripScheme(url);
		// Both schemes map to the same key, so http and https variants count as one URL.
		return "http(s):" + noProtocol;
	}

	/**
	 * @param url the URL to test
	 * @return the subdomain key to represent URLs for this mode, built from the URL's authority
	 */
	@SuppressWarnings("unused")
	private static String subdomainKey(String url) {
		// An unparseable URL has no authority and gets the key "subdomain:", so all such URLs
		// share one key.
		String subdomain = UrlUtils.getAuthority(url).orElse("");
		return "subdomain:" + subdomain;
	}

	/**
	 * @param url the URL to test
	 * @return the domain key to represent URLs for this mode, built from the URL's authority
	 */
	@SuppressWarnings("unused")
	private static String domainKey(String url) {
		// The key uses the full authority, the same input as subdomainKey; only the prefix
		// differs, so DOMAIN and SUB_DOMAINS keys never collide.
		String domain = UrlUtils.getAuthority(url).orElse("");
		return "domain:" + domain;
	}

	/**
	 * @param url the URL to test
	 * @return the prefix key to represent URLs for this mode, built from the URL's authority
	 */
	@SuppressWarnings("unused")
	private static String prefixKey(String url) {
		// Only the authority is used, not the path, so all paths on one host share a single PREFIX
		// key.
		String key = UrlUtils.getAuthority(url).orElse("");
		return "prefix:" + key;
	}
}
