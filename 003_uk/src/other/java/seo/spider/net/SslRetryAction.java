/*
 * Runs the subclass's attempt once. If an HTTPS request fails with an IOException whose text
 * matches a known TLS error, it changes a JVM-wide setting or a host list and tries exactly once
 * more. Other exceptions and unmatched IO errors are rethrown unchanged, and a failure in the
 * retry propagates.
 */
package seo.spider.net;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url2.UrlUtils;

public abstract class SslRetryAction {

	private final static Logger logger = LogManager.getLogger(SslRetryAction.class);

	@SneakyThrows
	@SuppressWarnings("all")
	public final void runWithRetry(String url) {

		try {
			
			attempt();
		} catch (Exception ex) {
			
			// attempt() may throw an IOException without declaring it
			if (!(ex instanceof IOException e)) {
				throw ex;
			}
			if (UrlUtils.isHttps(url)) {
				
				String message = e.toString();

				if (message.contains("bad_record_mac") || message.contains("Connection reset")) {
					
					// Happens when connecting to SSL 3.0 only server, fix by setting https.protocols to SSLv3
					logger.info("Looks like we hit a SSLv3 only web server when requesting " + url + ", retrying with SSLv3 workaround enabled.");
					// System properties are global to the JVM, so the forced protocol also affects
					// any other HTTPS connection opened during the retry. runWithCleanup sets it
					// back to an empty string afterwards, even if the retry throws.
					System.setProperty("https.protocols", "SSLv3");
					runWithCleanup(() -> {
						System.setProperty("https.protocols", "");
					});
				} else if (message.contains("Received fatal alert: unexpected_message") || message.contains("Received fatal alert: close_notify") || message.contains("protocol_version")) {
					
					logger.info("Will retry " + url + ", using TLSv1.");
					System.setProperty("https.protocols", "TLSv1");
					runWithCleanup(() -> {

						System.setProperty("https.protocols", "");
					});
				} else if (e.toString().contains("unrecognized_name")) {
				
					logger.info("Got 'unrecognised_name' from " + url + ", adding to list of servers that can't handle the SNI TLS extension and retrying.");
					// The host is recorded before the retry, and nothing here removes it
					// afterwards.
					HttpConnections.addNoSniHost(new SfUri(url).getHost());
					attempt();
				} else if (e.toString().contains("Could not generate DH keypair")) {

					logger.info("Got 'Could not generate DH keypair' from " + url + ", will try without Diffie Hellman.");
					HttpConnections.addNoDheHost(new SfUri(url).getHost());
					attempt();
				} else {
					throw e;
				}
			} else {
				throw e;
			}
		}
	}

	protected abstract void attempt();
	
	/**
	 * Runs one retry, then the cleanup in finally, so the reset happens whether attempt succeeds
	 * or throws.
	 */
	private void runWithCleanup(Action action) {

		try {
			
			attempt();
		} finally {
			
			action.perform();
		}
	}
}
