/*
 * Runs a subclass's connection attempt. If that attempt fails with an IOException for a URL that
 * passes a check, it retries once, using a workaround chosen from the exception text. Protocol
 * failures force SSLv3 or TLSv1 through the https.protocols system property for the retry and
 * reset it afterwards. SNI and DH failures add the host to HttpConnector's exclusion lists. Any
 * other failure, and any failure of the retry, propagates unchanged through SneakyThrows.
 */
package seo.spider.net;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;

public abstract class SslRetryHandler {

    private static final Logger LOG = LogManager.getLogger(SslRetryHandler.class);

    @SneakyThrows
    public final void execute(String targetUrl) {
        try {
            attempt();
        } catch (final IOException e) {
            // Only URLs this check accepts get a retry; for any other URL the exception is
            // rethrown at once.
            if(uk.co.mivotor.utils.X.id142006137.id185793919(targetUrl)) {
                final String errorMessage = e.toString();
                // Matching is done on e.toString(), which holds the class name and message, so
                // when text matches several branches the order of these tests decides which
                // workaround runs.
                if (errorMessage.contains("bad_record_mac") || errorMessage.contains("Connection reset")) {
                    LOG.info("Looks like we hit a SSLv3 only web server when requesting "
                            + targetUrl + ", retrying with SSLv3 workaround enabled.");
                    System.setProperty("https.protocols", "SSLv3");
                    // The cleanup runs in a finally block, so the property is set back to an empty
                    // string even when the retry throws.
                    attempt(() -> System.setProperty("https.protocols", ""));
                } else if (errorMessage.contains("Received fatal alert: unexpected_message") ||
                        errorMessage.contains("Received fatal alert: close_notify") ||
                        errorMessage.contains("protocol_version")) {
                    LOG.info("Will retry " + targetUrl + ", using TLSv1.");
                    System.setProperty("https.protocols", "TLSv1");
                    attempt(() -> System.setProperty("https.protocols", ""));
                } else if (e.toString().contains("unrecognized_name")) {
                    LOG.info("Got 'unrecognised_name' from " + targetUrl
                            + ", adding to list of servers that can't handle the SNI TLS extension and retrying.");
                        // The host exclusion persists for later connections, so this retry needs
                        // no cleanup.
                        HttpConnector.disableSniFor(new uk.co.mivotor.utils.W.id185793919(targetUrl)
                                .id284993349());
                    attempt();
                } else if (e.toString().contains("Could not generate DH keypair")) {
                    LOG.info("Got 'Could not generate DH keypair' from " + targetUrl
                            + ", will try without Diffie Hellman.");
                    HttpConnector.disableDhFor(new uk.co.mivotor.utils.W.id185793919(targetUrl)
                            .id284993349());
                    attempt();
                } else {
                    // IOException is checked and execute declares nothing; SneakyThrows lets these
                    // rethrows compile.
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * Subclasses make the request here; it can run twice for one execute call, so it must be
     * repeatable.
     */
    protected abstract void attempt() throws IOException;

    /**
     * Runs one more attempt and then always runs the cleanup, whatever the outcome.
     */
    private void attempt(final Cleanup cleanup) throws IOException {
        try {
            attempt();
        } finally {
            cleanup.perform();
        }
    }

}
