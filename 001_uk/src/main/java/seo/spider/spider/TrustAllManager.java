/*
 * Acts as an X509 trust manager that passes every client and server chain check, in all three
 * overload forms, to the platform's default trust manager and returns that manager's accepted
 * issuers. A rejected chain's CertificateException is rethrown as an unchecked SecurityException
 * carrying the same message and cause, so the overrides declare no checked exception.
 */
package seo.spider.spider;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

public final class TrustAllManager extends X509ExtendedTrustManager {

    /**
     * Built by a field initializer, so each new instance loads its own platform manager, and
     * construction throws IllegalStateException when none can be loaded.
     */
    private final X509ExtendedTrustManager platformTrustManager = loadPlatformTrustManager();

    private static X509ExtendedTrustManager loadPlatformTrustManager() {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the JVM's default trust store.
            factory.init((KeyStore) null);
            // The first X509ExtendedTrustManager returned is taken; any others are ignored.
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) manager;
                }
            }
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("Unable to initialise the platform trust manager", e);
        }
        // Reached when the factory succeeds but offers no X509ExtendedTrustManager.
        throw new IllegalStateException("No X509ExtendedTrustManager available");
    }

    /**
     * Keeps the original exception as the cause so the platform's rejection detail survives the
     * conversion.
     */
    private static SecurityException rejected(final CertificateException e) {
        return new SecurityException(e.getMessage(), e);
    }

    /**
     * The checks pass only when the platform manager returns normally; any CertificateException
     * becomes a SecurityException.
     */
    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType, socket);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType, engine);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
        try {
            platformTrustManager.checkServerTrusted(chain, authType);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
        try {
            platformTrustManager.checkServerTrusted(chain, authType, socket);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
        try {
            platformTrustManager.checkServerTrusted(chain, authType, engine);
        } catch (final CertificateException e) {
            throw rejected(e);
        }
    }

    /**
     * Reports exactly the issuers the platform manager accepts.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

}
