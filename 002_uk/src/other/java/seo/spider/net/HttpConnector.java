/*
 * Opens HTTP connections configured from crawl settings. The first call turns off automatic
 * redirect following for every HttpURLConnection and installs a shared SSL socket factory as the
 * HTTPS default. Every call then sets the User-Agent, the custom headers and one timeout. The SNI
 * and DH methods forward hosts to that factory, so open must have run once before either is
 * called, or the factory is still null.
 */
package seo.spider.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

import seo.spider.config.id1193039905;

public final class HttpConnector {

    private static boolean initialized = false;

    private static id406866189 sslSocketFactory;

    public static void disableSniFor(final String url) {
        sslSocketFactory.id1986286646(url);
    }

    public static void disableDhFor(final String url) {
        sslSocketFactory.id142006137(url);
    }

    @SneakyThrows
    public static HttpURLConnection open(final URL url,
                                         final id1193039905 settings) {
        if (!initialized) {
            // This static setting applies to every HttpURLConnection created afterwards in the
            // JVM, not only to connections opened here.
            HttpURLConnection.setFollowRedirects(false);
            sslSocketFactory = new id406866189();
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            initialized = true;
        }
        final var spiderUserAgentConfig = settings.id1702790497();
        final var connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", spiderUserAgentConfig.id142006137());
        // setRequestProperty replaces any earlier value, so a custom header named User-Agent
        // overrides the configured agent.
        for(final var httpHeader : settings.id572566409().id142006137()) {
            connection.setRequestProperty(httpHeader.getName(), httpHeader.getValue());
        }
        // The setting is in seconds, and one value covers both connect and read; for example 20
        // seconds becomes 20000 ms.
        final int timeoutMs = (int) TimeUnit.SECONDS.toMillis(settings
                .id247932021()
                .id1801461608());
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        return connection;
    }
}
