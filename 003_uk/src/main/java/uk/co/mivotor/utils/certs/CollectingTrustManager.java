/*
 * Records the certificate chain a TLS server presents during a handshake so a caller can read it
 * afterwards through getCertificates; client chains are ignored.
 */
package uk.co.mivotor.utils.certs;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

final class CollectingTrustManager implements X509TrustManager {
  private List<X509Certificate> certificates = new ArrayList<>();

  public final List<X509Certificate> getCertificates() {
    return certificates;
  }

  @Override
  public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {}

  @Override
  public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {
    // Each server handshake replaces the list with an unmodifiable copy of its chain rather than
    // appending.
    this.certificates = Arrays.stream(chain).toList();
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[]{};
  }
}
