/*
 * Keeps the chain a server presents so fetchChain can read it after the request. Neither check
 * method ever throws, and the manager advertises no accepted issuers.
 */
package uk.co.mivotor.utils.e;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts any server chain and records it, so the chain of a site can be inspected.
 */
final class CollectingTrustManager implements X509TrustManager {
    private List<X509Certificate> certificates = new ArrayList<>();

    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Each server check replaces the stored list with an unmodifiable list, so only the latest
        // handshake's chain is kept.
        certificates = Arrays.stream(chain).toList();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
