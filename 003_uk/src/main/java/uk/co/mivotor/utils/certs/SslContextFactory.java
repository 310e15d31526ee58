/*
 * Builds a TLS context whose trust store combines the platform's default trusted issuers with
 * certificates loaded from a directory, and an HTTP client that uses it. createSslContext fills an
 * empty in-memory keystore from both sources in turn and then builds trust managers from that
 * keystore. Any failure is rethrown unchecked through sneakyThrow.
 */
package uk.co.mivotor.utils.certs;

import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class SslContextFactory {

  public static SSLContext createSslContext(Path rootDir) {
    try {
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      // A null stream creates an empty keystore; setCertificateEntry fails on a keystore that was
      // never loaded.
      ks.load(null, null);

      // Put existing trusted certificates into the keystore
      final List<X509Certificate> allTrustManagerIssuers = new ArrayList<>();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null keystore makes the factory use the platform's default trust material, whose issuers
      // are copied below.
      tmf.init((KeyStore)null);
      for (TrustManager tm: tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          allTrustManagerIssuers.addAll(
              Arrays.stream(((X509TrustManager)tm).getAcceptedIssuers()).toList());
        }
      }
      addCertificates(allTrustManagerIssuers, ks);

      // and the certificates from the trusted certificates directory
      final List<X509Certificate> trustedDirIssuers = GoogleTrustStore.listCertificateFiles(rootDir).stream()
              .map(GoogleTrustStore::loadCertificate).filter(Objects::nonNull).toList();
      // These are added after the defaults, so a directory certificate whose subject matches a
      // default one replaces it under the shared alias; null results from loadCertificate are
      // dropped.
      addCertificates(trustedDirIssuers, ks);

      tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // The new factory trusts only what the keystore now holds, which is both sources merged.
      tmf.init(ks);

      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, tmf.getTrustManagers(), null);
      return sc;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static CloseableHttpClient createHttpClient(Path rootDir) {
    // Each call builds a new SSL context, so the directory is read again every time.
    return HttpClients.custom()
            .useSystemProperties()
            .setSSLContext(createSslContext(rootDir))
            .build();
  }

  private static void addCertificates(List<X509Certificate> certificates, KeyStore keyStore)
          throws KeyStoreException {
    for (X509Certificate cert : certificates) {
      // The subject name is used as the alias, so of two certificates with the same subject only
      // the last one added is kept.
      String alias = cert.getSubjectX500Principal().getName();
      //noinspection UnstableApiUsage
      keyStore.setCertificateEntry(alias, cert);
    }
  }

  // Rethrows any exception, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T has no effect at run time, so the original exception propagates as it is.
    throw (T) thrown;
  }
}
