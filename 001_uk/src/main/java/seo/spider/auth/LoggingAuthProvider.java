/*
 * Default fallback provider that logs a warning and returns empty credentials, which isUsable
 * rejects. CrawlerAuthenticator passes the request URL as host and the requesting host as realm,
 * so the message shows both.
 */
package seo.spider.auth;

import java.net.PasswordAuthentication;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggingAuthProvider implements AuthProvider {
	private static final Logger logger = LogManager.getLogger( LoggingAuthProvider.class );

	@Override
	public final PasswordAuthentication provideAuthentication(final AuthResponseHistory history, final String host, final String realm, final boolean isProxyPassword) {
		final String msgFormat = "No authentication details for url '%s': %s";
		logger.warn( String.format(msgFormat, host, realm) );
		return PasswordAuthentications.emptyAuthentication();
	}
}
