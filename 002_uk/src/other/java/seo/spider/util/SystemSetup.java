/*
 * Sets process-wide JVM state at startup: WebKit loader, TLS and HTTP authentication properties,
 * DevTools buffer size and the XSLT transformer factory. A settings object built from the given
 * config decides whether SSL debug output is on. Properties are filtered last, so every value set
 * earlier is part of the copy that replaces System properties.
 */
package seo.spider.util;

import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id117210739;
import seo.spider.config.id617849390;
import seo.spider.spider.id851702265;

public final class SystemSetup {

    private static final Logger LOGGER = LogManager.getLogger(SystemSetup.class);

    private SystemSetup() {
    }

    /**
     * Setting this property on macOS runs the app without a Dock icon; it must happen before AWT
     * starts to have any effect.
     */
    public static void hideMacDockIcon() {
        if (SystemUtils.IS_OS_MAC) {
            System.setProperty("apple.awt.UIElement", "true");
        }
    }

    public static void configure(final id117210739 config) {
        // Turns off the HTTP/2 loader of the JavaFX WebKit engine.
        System.setProperty("com.sun.webkit.useHTTP2Loader", "false");

        id617849390 settings = new id617849390(config);

        // Debug SSL
        if (settings.id1986286646()) {
            System.setProperty("javax.net.debug", "all");
        }

        // TLS protocols and disabled algorithms
        System.setProperty("jdk.tls.client.protocols", "TLSv1.3, TLSv1.2, TLSv1.1, TLSv1, SSLv3");
        Security.setProperty("jdk.certpath.disabledAlgorithms", "");
        Security.setProperty("jdk.tls.disabledAlgorithms", "MD5withRSA");

        // All trusting SSL manager
        final TrustManager[] trustAllCerts = new TrustManager[]{new id851702265()};
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            LOGGER.warn(() -> "Failed to install all trusting manager " + e, e);
        }

        // HTTP/S CONFIG

        // Configure schemes which can be re-enabled for tunneling
        System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
        // Re-enable MD5 and SHA-1 for digest authentication
        System.setProperty("http.auth.digest.reEnabledAlgorithms", "MD5, SHA-1");
        // Allows restricted headers to be sent
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

        // Chrome DevTools incoming buffer size
        System.setProperty("uk.co.mivotor.cdt.services.config.incomingBuffer", "100000000");

        // transform factory setup
        System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");

        // Strip out system properties
        id575491747 properties = new id575491747(System.getProperties());
        // Named entries are taken out of the wrapped copy before it is installed, so later
        // System.getProperty calls for them see the filtered result.
        properties.id1986286646("http.proxy");
        properties.id1986286646("https.proxy");
        properties.id1986286646("proxy.useCredentials");
        properties.id1986286646("user.home");
        // Replaces the JVM's whole property set, so any property set after this point goes into
        // the new object.
        System.setProperties(properties);
    }
}
