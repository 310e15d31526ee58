package seo.spider.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;

/**
 * Factory to make it easier to create an HttpURLConnection, this does the assigning of UserAgent,
 * HttpHeaders, Timeouts... etc
 */
public final class HttpConnectionFactory {

    /**
     * This one-off setup is not synchronized.
     */
    private static boolean initialized = false;

    private static CipherSuiteSocketFactory socketFactory;

    /**
     * Disables SNI for connections to the given host.
     */
    public static void setTlsHost(String host) {
        // This throws a NullPointerException until openConnection has run at least once, because
        // socketFactory is created there.
        socketFactory.disableSniFor(host);
    }

    /**
     * Disables DHE cipher suites for connections to the given host.
     */
    public static void setTlsProtocols(String host) {
        socketFactory.disableDheFor(host);
    }

    /**
     * Creates a new HttpURLConnection with the supplied SpiderConfig
     *
     * <p>Static one-off operations are performed the first time this method is invoked, afterwards
     * the supplied config is simply used to configure the connection
     *
     * @param url           - the URL for the connection
     * @param spiderConfig- contains various config data for the connection according to the crawl
     *                      configuration
     * @return new HttpURLConnection generated from the spiderConfig(s)
     * @throws IOException             on IO error
     */
    @SneakyThrows
    public static HttpURLConnection openConnection(final URL url, final SpiderConfig spiderConfig) {

        // initialize static one off operations
        if (!initialized) {

            // set follow redirect to false - we want the redirect info
            HttpURLConnection.setFollowRedirects(false);

            // install the shared socket factory for new HTTPS connections
            socketFactory = new CipherSuiteSocketFactory();
            // This changes the JVM-wide default for every HttpsURLConnection, not only for this
            // crawl.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);

            // obviously only do this once
            initialized = true;
        }

        // set the user agent
        SpiderUserAgentConfig userAgentConfig = spiderConfig.getUserAgentConfig();

        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("User-Agent", userAgentConfig.getUserAgent());

        // set any specific header fields
        for (HttpHeader header : spiderConfig.getHeaderConfig().getHeaders()) {
            // Custom headers are set after the User-Agent, so a configured User-Agent header
            // replaces the default one.
            conn.setRequestProperty(header.getName(), header.getValue());
        }

        // set request timeouts
        int timeout = (int) TimeUnit.SECONDS.toMillis(
                spiderConfig.getTimeouts().getTimeoutSeconds());
        // The same timeout is used for both connect and read. For example, 20 seconds becomes
        // 20000 ms.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        return conn;
    }

}
