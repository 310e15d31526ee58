/*
 * Installed as the JVM-wide Authenticator, it answers credential requests for both the configured
 * proxy and crawled sites. When the proxy is the requester and has its own credentials, those are
 * used. Otherwise, if request authentication is on or the proxy is asking, it registers
 * credentials embedded in the URL, queries the registry, and falls back to the static provider,
 * storing any usable answer. Every result is passed through CredentialEncoder with the crawler
 * mode.
 */
package seo.spider.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AuthCredentials;
import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.ui.crawl_config.auth.CredentialEncoder;
import uk.co.mivotor.utils.settings.proxy.ProxyAuthenticator;
import uk.co.mivotor.utils.url.SfUri;

public final class CrawlerAuthenticator extends Authenticator {
	private static final Logger logger = LogManager.getLogger( CrawlerAuthenticator.class );

	/**
	 * Static, so install and installRemembering keep whichever provider installWithProvider last
	 * set; by default failures are only logged.
	 */
	private static AuthProvider fallbackProvider = new LoggingAuthProvider();

	private final SpiderConfig settings;
	private final AuthResponseHistory history;
	private final AuthRegistry registry;
	private final boolean rememberCredentials;
	private final ProxyAuthenticator negotiator;
	/**
	 * Keys are host@userinfo; add returns false on a repeat, which keeps the same URL credentials
	 * from being registered twice.
	 */
	private final Set<String> promptedKeys;

	private CrawlerAuthenticator(final SpiderConfig settings, final boolean rememberCredentials) {
		this.settings = settings;
		history = new AuthResponseHistory();
		registry = new AuthRegistry();
		
		this.settings.getExcludeConfig().getAuthConfig().getRules()
					.getItems().forEach(registry::addCredential);

		this.rememberCredentials = rememberCredentials;
		this.negotiator = new ProxyAuthenticator(this.settings.getExcludeConfig().getProxyConfig()
				.getSettings());
		this.promptedKeys = ConcurrentHashMap.newKeySet();
	}

	public static void installWithProvider(final SpiderConfig settings, final AuthProvider provider) {
		fallbackProvider = provider;
		Authenticator.setDefault(new CrawlerAuthenticator(settings, false));
	}

	public static void install(final SpiderConfig settings) {
		installRemembering(settings, false);
	}

	public static void installRemembering(final SpiderConfig settings, final boolean rememberCredentials) {
		Authenticator.setDefault(new CrawlerAuthenticator(settings, rememberCredentials));
	}

	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		final var requestAuthentication = settings.getCrawlConfig()
				.getRequestAuthentication();
		
		final boolean proxyEnabled = negotiator.getSettings().isEnabled();
		final boolean hostIsProxyHost = getRequestingHost().equals(negotiator.getSettings().getHost());
		final boolean requesterIsProxy = proxyEnabled && hostIsProxyHost;

		logger.debug(() -> "Requesting Host: " + getRequestingHost() + ", requestAuthentication: " + requestAuthentication + ", requesterIsProxy: " + requesterIsProxy);

		// Stays empty when request authentication is off and the requester is not the proxy.
		PasswordAuthentication passwordAuthentication = PasswordAuthentications.emptyAuthentication();
		
    	if (requesterIsProxy && negotiator.hasCredentials()) {
    		passwordAuthentication = negotiator.getPasswordAuthentication();
    	} else if (requestAuthentication || requesterIsProxy) {
    		final var boundRequesterIsProxy = requesterIsProxy;

			// Credentials embedded in the URL as user info are registered once per host.
			final var optionalAuthCredentials = Optional.ofNullable(getRequestingURL())
					.filter(url -> userInfoOf(url) != null)
					.filter(url -> userInfoOf(url).contains(":"))
					.map(url -> {
						// Splits at the first colon, so user info "bob:pa:ss" gives user "bob" and
						// password "pa:ss".
						final int indexSeparator = userInfoOf(url).indexOf(':');

						return new AuthCredentials(getRequestingHost(), parseQuery(userInfoOf(url).substring(0, indexSeparator)), parseQuery(userInfoOf(url).substring(indexSeparator+1)));
				});



    		optionalAuthCredentials.filter(a -> promptedKeys.add(getRequestingHost() + "@" + userInfoOf(getRequestingURL())))
    							   .ifPresent(a -> registry.addCredential(a));

			// User info is stripped so that registry prefixes match the plain URL.
			final var requestUrl = getRequestingURL() == null ? "" : new SfUri(getRequestingURL().toString()).withoutUserInfo().toUriString();
			final var requestingScheme = getRequestingScheme();
			// Negotiate and Kerberos requests look up credentials without recording them as tried.
			final boolean negotiateScheme = "Negotiate".equalsIgnoreCase(requestingScheme)
					|| "Kerberos".equalsIgnoreCase(requestingScheme);

    		passwordAuthentication = (negotiateScheme
    				? registry.findAuthenticationFallback(requestUrl, getRequestingHost())
    				: registry.findAuthentication(requestUrl, getRequestingHost()))
    				.orElseGet(() -> {
						final var providedAuthentication = fallbackProvider.provideAuthentication(history, requestUrl, getRequestingHost(), boundRequesterIsProxy);

						// Only usable answers are stored, so an empty reply from
						// LoggingAuthProvider leaves the provider to be asked again next time.
						if (PasswordAuthentications.isUsable(providedAuthentication)) {
							final var authenticationCredentials = new AuthCredentials(getRequestingHost(), providedAuthentication.getUserName(), new String(providedAuthentication.getPassword()));

							// Adding to the config rules means a later constructor loads these
							// credentials again; the registry gets them either way.
							if (rememberCredentials) {
								settings.getExcludeConfig().getAuthConfig().getRules()
										.add(authenticationCredentials);

							}

							registry.addCredential(authenticationCredentials);
						}

						return providedAuthentication;
					});
    	}

		final var boundCrawlerMode = settings.getCrawlConfig()
				.getCrawlerMode();
		
		return CredentialEncoder.encode(boundCrawlerMode, passwordAuthentication);
	}

	/**
	 * Raw user info keeps percent escapes for parseQuery to decode; when the URL is not a valid
	 * URI, the already-decoded form is used instead.
	 */
	private static String userInfoOf(final URL u) {
		String userInfo = null;

		if (u != null) {
			try {
				userInfo = u.toURI().getRawUserInfo();
			} catch (URISyntaxException e) {
				userInfo = u.getUserInfo();
			}
		}

		return userInfo;
	}

	// Decodes percent-escapes by parsing the value as a URI query; keeps the input if it can't be parsed.
	private static String parseQuery(final String query) {
		String result = query;

		try {
			// Example: "p%40ss" comes back as "p@ss".
			result = new URI("http://example.com/?" + query).getQuery();
		} catch (URISyntaxException ignored) {	}

		return result;
	}
}
