package seo.spider.util;

import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.NetworkDebugConfig;
import seo.spider.config.ConfigStore;
import seo.spider.spider.TrustAllManager;

/**
 * Configures JVM and platform-specific settings required at application startup.
 */
public final class SystemConfigurer {
    private static final Logger logger = LogManager.getLogger(SystemConfigurer.class);

    private SystemConfigurer() {
        // Prevent instantiation
    }

    /**
     * Configures macOS-specific UI behaviour.
     */
    public static void configureMacUi() {
        if (SystemUtils.IS_OS_MAC) {
            // With this set on macOS, the app runs without a Dock icon or menu bar.
            System.setProperty("apple.awt.UIElement", "true");
        }
    }

    /**
     * Configures global network settings for the JVM.
     *
     * <p>Includes:</p>
     * <ul>
     *   <li>Disabling the HTTP/2 loader for WebKit</li>
     *   <li>SSL debugging support (when enabled in config)</li>
     *   <li>TLS security policy overrides</li>
     *   <li>Installation of a trust-all {@link SSLContext}</li>
     *   <li>{@link ThreadLocalProperties} wrapper for the system properties</li>
     * </ul>
     *
     * @param configStore Provides runtime configuration, including network debugging settings
     */
    public static void configureNetwork(final ConfigStore configStore) {
        System.setProperty("com.sun.webkit.useHTTP2Loader", "false");

        if (new NetworkDebugConfig(configStore).isDebugEnabled()) {
            // Prints every TLS event to the console, and only when network debugging is enabled.
            System.setProperty("javax.net.debug", "all");
        }

        Security.setProperty("jdk.certpath.disabledAlgorithms", "");
        Security.setProperty("jdk.tls.disabledAlgorithms", "MD5withRSA");

        final var allTrustingManager = new TrustAllManager();
        TrustManager[] trustManager = new TrustManager[] {allTrustingManager};

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManager, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (final Exception e) {
            logger.warn(() -> "Failed to install all trusting manager " + e, e);
        }

        System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
        System.setProperty("http.auth.digest.reEnabledAlgorithms", "MD5, SHA-1");
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        // Makes javax.xml.transform lookups return Saxon's TransformerFactory.
        System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");

        // This is installed last, so the earlier property writes land in the shared defaults.
        // Afterwards, writes to keys outside the listed prefixes affect only the writing thread.
        final var tlp = new ThreadLocalProperties(System.getProperties());
        tlp.addNonLocalPrefix("http.proxy");
        tlp.addNonLocalPrefix("https.proxy");
        tlp.addNonLocalPrefix("proxy.useCredentials");
        tlp.addNonLocalPrefix("user.home");
        System.setProperties(tlp);
    }
}
