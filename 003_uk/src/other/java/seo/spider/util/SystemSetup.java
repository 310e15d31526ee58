package seo.spider.util;

import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AppDataLocation;
import seo.spider.config.NetworkDebugConfig;
import seo.spider.spider.TrustAllTrustManager;

public final class SystemSetup {
	private static final Logger logger = LogManager.getLogger(SystemSetup.class);

	private SystemSetup() {
	}

	/**
	 * AWT reads this property at startup, so it must be set before any AWT class loads.
	 */
	public static void hideMacDockIcon() {
		if (SystemUtils.IS_OS_MAC) {
			System.setProperty("apple.awt.UIElement", "true");
		}
	}

	/**
	 * Most of these properties are read by the JDK once, when the relevant classes first load. Run
	 * this before any networking, TLS or XML code.
	 */
	public static void setup(AppDataLocation location) {
		// Disable the HTTP/2 loader of the JavaFX WebView
		System.setProperty("com.sun.webkit.useHTTP2Loader", "false");

		final var debugConfig = new NetworkDebugConfig(location);

		if (debugConfig.isDebugEnabled())
			System.setProperty("javax.net.debug", "all");

		// Prefer TLSv1.3, then fall back to the older protocols
		System.setProperty("jdk.tls.client.protocols", "TLSv1.3, TLSv1.2, TLSv1.1, TLSv1, SSLv3");

		// Remove all certificate path restrictions
		Security.setProperty("jdk.certpath.disabledAlgorithms", "");

		// Only keep MD5withRSA disabled for TLS
		Security.setProperty("jdk.tls.disabledAlgorithms", "MD5withRSA");

		// Install all trusting manager
		final TrustManager[] trustAllCerts = new TrustManager[]{ new TrustAllTrustManager() };

		try {
			final var sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception ex) {
			logger.warn(() -> "Failed to install all trusting manager " + ex, ex);
		}

		// Allow HTTP authentication with tunnelling
		System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
		// Re-enable MD5 and SHA-1 for HTTP digest authentication
		System.setProperty("http.auth.digest.reEnabledAlgorithms", "MD5, SHA-1");
		// Allow setting restricted headers such as Date
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		// CDP can receive large messages so increase incoming buffer size in CDT library
		System.setProperty("uk.co.mivotor.cdt.services.config.incomingBuffer", "100000000");

		// Force the use of the Saxon TransformerFactory
		System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");

		// The swap to ThreadLocalProperties comes last, so every property set above lands in the
		// shared set.
		final var tlp = new ThreadLocalProperties(System.getProperties());
		// Make the following properties application-wide
		tlp.addNonLocalPrefix("http.proxy");
		tlp.addNonLocalPrefix("https.proxy");
		tlp.addNonLocalPrefix("proxy.useCredentials");
		tlp.addNonLocalPrefix("user.home");
		// From here on, System.setProperty from any thread is seen only by that thread. The
		// exception is keys starting with one of the prefixes above.
		System.setProperties(tlp);
	}
}
