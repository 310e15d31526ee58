/*
 * Produces TLS sockets by passing each request to the platform default HTTPS socket factory and
 * then adjusting the result. Only the layered createSocket(Socket, String, int, boolean) changes
 * the socket. It first enables every supported cipher suite, then drops DHE suites for hosts in
 * dheDisabledHosts, then clears the server name list for hosts in sniDisabledHosts. disableDhe and
 * disableSni fill those two sets, and they only affect sockets created after the call. The other
 * four createSocket overloads just log and delegate, so their sockets keep the delegate's
 * defaults.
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SSL socket factory wrapping the default HTTPS socket factory.
 * <p />
 * Layered sockets get all supported cipher suites enabled. For registered hosts
 * the <i>*_DHE_*</i> cipher suites are filtered out, or the <i>server_name</i>
 * (SNI) extension is omitted.
 */
public final class CompatSslSocketFactory extends SSLSocketFactory
{
    private static final Logger logger = LogManager.getLogger(CompatSslSocketFactory.class);

    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    /**
     * Synchronized wrappers, so adds and contains checks from different threads do not race.
     * Lookups match the host string passed to createSocket exactly, including its case.
     */
    private final Set<String> sniDisabledHosts = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> dheDisabledHosts = Collections.synchronizedSet(new HashSet<>());

    CompatSslSocketFactory() {}

    /**
     * Disables SNI for the given host.
     *
     * @param host - TLS hostname
     */
    final void disableSni(String host)
    {
        sniDisabledHosts.add(host);
    }

    /**
     * Filters out <i>*_DHE_*</i> cipher suites for the given host.
     *
     * @param host - TLS hostname
     */
    final void disableDhe(String host)
    {
        dheDisabledHosts.add(host);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        Socket result = delegate.createSocket(socket, host, port, autoClose);
        if(result instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) result;
            // This must run before the DHE filter, which reads the enabled list back, so the
            // filter starts from the full supported set rather than the delegate's defaults.
            sslSocket.setEnabledCipherSuites(sslSocket.getSupportedCipherSuites());
        }

        if(dheDisabledHosts.contains(host) && result instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) result;
            List<String> enabledSuites = new LinkedList<>();
            for(String suite : sslSocket.getEnabledCipherSuites())
            {
                // This is a plain substring test. TLS_DHE_RSA_WITH_AES_128_GCM_SHA256 is dropped,
                // but TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 stays, because the D in ECDHE follows
                // a C, not an underscore.
                if(!suite.contains("_DHE_"))
                    enabledSuites.add(suite);
            }
            sslSocket.setEnabledCipherSuites(enabledSuites.toArray(new String[0]));
        }

        if(sniDisabledHosts.contains(host) && result instanceof SSLSocket)
        {
            // empty server name list omits the extension
            SSLSocket sslSocket = (SSLSocket) result;
            // A fresh SSLParameters has null cipher suites and protocols, and setSSLParameters
            // leaves those settings alone when they are null, so the suites chosen above survive
            // this call.
            SSLParameters sslParameters = new SSLParameters();
            sslParameters.setServerNames(Collections.emptyList());
            sslSocket.setSSLParameters(sslParameters);
        }

        return result;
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

    /**
     * SneakyThrows lets the delegate's IOException escape without a throws clause. The supplier
     * form of debug builds the message only when debug logging is on.
     */
    @Override
    @SneakyThrows
    public final Socket createSocket(String host, int port) {
        logger.debug(() -> String.format("host:%s port: %d", host, port));
        return delegate.createSocket(host, port);
    }

    @Override
    @SneakyThrows
    public final Socket createSocket(InetAddress host, int port){
        logger.debug(() -> String.format("host:%s port: %d", host, port));
        return delegate.createSocket(host, port);
    }

    @Override
    @SneakyThrows
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort){
        logger.debug(() -> String.format("host:%s port: %d localHost: %s localPort:%d", host, port, localHost, localPort));
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    @SneakyThrows
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort){
        logger.debug(() -> String.format("address:%s port: %d localAddress: %s localPort:%d", address, port, localAddress, localPort));
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
