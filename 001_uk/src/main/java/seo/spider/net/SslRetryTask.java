/*
 * Runs a subclass's connection attempt and, for HTTPS URLs only, retries it once after specific
 * TLS handshake failures. Before the retry it changes the settings to match the failure: it forces
 * TLSv1 for the current thread, or records the host as one that rejects SNI or cannot generate a
 * DH key pair. Any other failure, or any failure on a non-HTTPS URL, is rethrown unchanged. An
 * exception from the retry also goes to the caller.
 */
package seo.spider.net;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;

public abstract class SslRetryTask
{
    private static final Logger LOG = LogManager.getLogger (SslRetryTask.class);

    /**
     * Must be safe to repeat, since it runs a second time after a matched failure.
     */
    protected abstract void attempt() throws IOException;

    public final void runWithTlsFallback (String href) throws IOException
    {
        try
        {
            attempt();
        }
        catch (IOException e)
        {
            if (UrlUtils.isHttps (href))
            {
                String sErrorMessage;

                sErrorMessage = e.toString();
                 // Matches on the exception's string form, class name plus message, so these
                 // checks depend on the exact alert text.
                 if (sErrorMessage.contains ("Received fatal alert: unexpected_message") ||
                     sErrorMessage.contains ("Received fatal alert: close_notify") ||
                     sErrorMessage.contains ("protocol_version"))
                {
                    LOG.info ("Will retry {}, using TLSv1.", href);
                    HostAwareSslSocketFactory.setThreadProtocols (new String[] {"TLSv1"});
                    attemptThen (() -> HostAwareSslSocketFactory.setThreadProtocols (null));
                }
                 else if (e.toString().contains ("unrecognized_name"))
                {
                    LOG.info ("Got 'unrecognised_name' from {}, adding to list of servers " +
                            "that can't handle the SNI TLS extension and retrying.", href);
                    HttpConnections.addNoSniHost (new SfUri (href).getHost());
                    // Only one retry; if it fails as well, its exception propagates without
                    // further fallback.
                    attempt();
                }
                 else if (e.toString().contains ("Could not generate DH keypair"))
                {
                    LOG.info ("Got 'Could not generate DH keypair' from {}, will try without Diffie Hellman.", href);
                    HttpConnections.addNoDheHost (new SfUri (href).getHost());
                    attempt();
                }
                 else
                {
                    throw e;
                }
            }
             else
            {
                throw e;
            }
        }
    }

    /**
     * The cleanup runs whether the attempt succeeds or throws, so the thread's TLSv1 override
     * never outlives this retry.
     */
    private void attemptThen (Cleanup cleanup) throws IOException
    {
        try
        {
            attempt();
        }
        finally
        {
            cleanup.perform();
        }
    }
}
