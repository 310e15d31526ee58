/*
 * X509ExtendedTrustManager in which every client and server check returns without inspecting its
 * arguments or throwing. Any chain is accepted, for any auth type, socket or engine, and no
 * issuers are advertised.
 */
package seo.spider.spider;

import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * A trust manager that trusts all certificates.
 */
public final class TrustAllTrustManager extends X509ExtendedTrustManager {

    @Override
    public final void checkClientTrusted(final X509Certificate[] x509Certs, final String authType) {
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] x509Certs, final String authType) {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // A new empty array, not null, is returned on each call.
        return new X509Certificate[0];
    }

    /**
     * The socket and engine variants are also empty, so no endpoint or hostname checking happens
     * in any of them.
     */
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
    }
}
