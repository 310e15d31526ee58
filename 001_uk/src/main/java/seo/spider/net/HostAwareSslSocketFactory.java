/*
 * Wraps the platform default SSL socket factory and adjusts each socket layered over an existing
 * connection before its handshake. It drops anonymous, NULL and export cipher suites, removes DHE
 * suites for hosts in the no-DHE set, clears SNI for hosts in the no-SNI set, and applies a
 * per-thread protocol override. The host sets are filled at runtime and read on every layered
 * call, so they are synchronized. The plain createSocket overloads only log and delegate, so none
 * of these changes reach them.
 */
package seo.spider.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class HostAwareSslSocketFactory extends SSLSocketFactory
{
    private static final Logger LOG = LogManager.getLogger (HostAwareSslSocketFactory.class);

    /**
     * Read once when the instance is built; every socket and cipher list comes from this factory.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final Set<String> noSniHosts = Collections.synchronizedSet (new HashSet<>());
    private final Set<String> noDheHosts = Collections.synchronizedSet (new HashSet<>());
    /**
     * Static and per thread, so an override set by one thread affects only the sockets that thread
     * creates, on any instance.
     */
    private static final ThreadLocal<String[]> threadProtocols = new ThreadLocal<>();

    HostAwareSslSocketFactory()
    {
    }

    final void addNoSniHost (String host)
    {
        noSniHosts.add (host);
    }

    final void addNoDheHost (String host)
    {
        noDheHosts.add (host);
    }

    /**
     * Null removes the entry rather than storing null, so the thread's later sockets keep the
     * delegate's protocols; callers must clear what they set.
     */
    static void setThreadProtocols (String[] protocols)
    {
        if (protocols == null)
        {
            threadProtocols.remove();
        }
        else
        {
            threadProtocols.set (protocols);
        }
    }

    @Override
    public final Socket createSocket (Socket socket, String host, int port, boolean closeSocketOnExit) throws IOException
    {
        Socket struckRocket = delegate.createSocket (socket, host, port, closeSocketOnExit);

        if (struckRocket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) struckRocket;
            List<String> cipherSuites = new LinkedList<>();
            // Starts from all supported suites, not the defaults, so suites the delegate leaves
            // disabled are enabled here unless filtered out.
            for (String cipherSuite : sslSocket.getSupportedCipherSuites())
            {
                if (!cipherSuite.contains ("_anon_") && !cipherSuite.contains ("_NULL_") && !cipherSuite.contains ("_EXPORT"))
                {
                    cipherSuites.add (cipherSuite);
                }
            }

            sslSocket.setEnabledCipherSuites (cipherSuites.toArray (new String[0]));
        }

        if (noDheHosts.contains (host) && struckRocket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) struckRocket;
            List<String> cipherSuites = new LinkedList<>();
            // Reads the already filtered list, so this only narrows it; e.g.
            // TLS_DHE_RSA_WITH_AES_128_GCM_SHA256 is dropped but ECDHE suites stay, since
            // "_ECDHE_" does not contain "_DHE_".
            for (String cipherSuite : sslSocket.getEnabledCipherSuites())
            {
                if (!cipherSuite.contains ("_DHE_"))
                {
                    cipherSuites.add (cipherSuite);
                }
            }

            sslSocket.setEnabledCipherSuites (cipherSuites.toArray (new String[0]));
        }

        if (noSniHosts.contains (host) && struckRocket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) struckRocket;

            // A fresh SSLParameters has null cipher suites and protocols, which setSSLParameters
            // ignores, so only the empty server name list takes effect and no SNI extension is
            // sent.
            SSLParameters sslParameters = new SSLParameters();
            sslParameters.setServerNames (Collections.emptyList());
            sslSocket.setSSLParameters (sslParameters);
        }

        // Applied last so the thread's list replaces the delegate's protocols; e.g. with {"TLSv1"}
        // set, the handshake offers only TLSv1.
        if (threadProtocols.get() != null && struckRocket instanceof SSLSocket)
        {
            ((SSLSocket) struckRocket).setEnabledProtocols (threadProtocols.get());
        }

        return struckRocket;
    }

    @Override
    public final String[] getDefaultCipherSuites()
    {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites()
    {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket (String host, int port) throws IOException
    {
        // Sockets from these overloads get none of the filtering or per-host settings above.
        LOG.debug (() -> String.format ("host:%s port: %d", host, port));
        return delegate.createSocket (host, port);
    }

    @Override
    public final Socket createSocket (InetAddress host, int port) throws IOException
    {
        LOG.debug (() -> String.format ("host:%s port: %d", host, port));
        return delegate.createSocket (host, port);
    }

    @Override
    public final Socket createSocket (String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        LOG.debug (() -> String.format ("host:%s port: %d localHost: %s localPort:%d", host, port, localHost, localPort));
        return delegate.createSocket (host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket (InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        LOG.debug (() -> String.format ("address:%s port: %d localAddress: %s localPort:%d", address, port, localAddress, localPort));
        return delegate.createSocket (address, port, localAddress, localPort);
    }
}
