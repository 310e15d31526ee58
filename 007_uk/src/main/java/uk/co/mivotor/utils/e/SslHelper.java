/*
 * Builds a TLS context and HTTP client that trust both the JVM's default CAs and the certificates
 * in a store directory's trusted_certs folder. getKeyStore fills an empty in-memory keystore with
 * the default trust manager's accepted issuers and then the custom files. createSslContext wraps
 * that keystore in a TrustManagerFactory of the default algorithm. Checked exceptions from this
 * chain are rethrown unchanged through sneakyThrow rather than wrapped.
 */
package uk.co.mivotor.utils.e;

import java.io.IOException;
import java.nio.file.Path;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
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

import uk.co.mivotor.utils.T.ProjectProperties;

public final class SslHelper {
  public static SSLContext createSslContext(Path storeDir) {
    try {
      KeyStore keyStore = getKeyStore(storeDir);
      return createSslContext(keyStore);
    } catch (Throwable t) {
      // The throw never completes normally; it only lets the compiler accept that the method ends
      // here.
      throw sneakyThrow(t);
    }
  }

  public static CloseableHttpClient createHttpClient(Path storeDir) {
    SSLContext sslContext = createSslContext(storeDir);
    return HttpClients.custom()
        .useSystemProperties()
        .setSSLContext(sslContext)
        .setUserAgent(ProjectProperties.getInstance().getNameWithSlash())
        .build();
  }

  private static SSLContext createSslContext(KeyStore ks, TrustManagerFactory trustManagerFactory)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
    trustManagerFactory.init(ks);

    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    return sslContext;
  }

  private static SSLContext createSslContext(KeyStore ks)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
    TrustManagerFactory trustManagerFactory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

    return createSslContext(ks, trustManagerFactory);
  }

  private static KeyStore getKeyStore(Path storeDir)
      throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // Loading with a null stream and null password creates an empty keystore, which has to happen
    // before any entry can be set.
    keyStore.load(null, null);

    addCertificates(getSystemCertificates(), keyStore);
    // Custom certificates go in second, so one whose subject DN matches a system certificate's
    // replaces that entry.
    addCertificates(loadCustomCertificates(storeDir), keyStore);

    return keyStore;
  }

  private static void addCertificates(List<X509Certificate> certificates, KeyStore keyStore)
      throws KeyStoreException {
    for (X509Certificate certificate : certificates) {
      // Aliases are subject DNs, so of two certificates with the same subject, only the last one
      // added is kept.
      keyStore.setCertificateEntry(
          certificate.getSubjectX500Principal().getName(), certificate);
    }
  }

  private static List<X509Certificate> loadCustomCertificates(Path storeDir) {
    return CertificateFiles.listCertificateFiles(storeDir).stream()
        .map(CertificateFiles::readCertificate)
        .filter(Objects::nonNull)
        .toList();
  }

  private static List<X509Certificate> getSystemCertificates()
      throws KeyStoreException, NoSuchAlgorithmException {
    List<X509Certificate> systemTrustedCertificates = new ArrayList<>();
    TrustManagerFactory systemTrustManagers =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Initialising with a null keystore makes the factory use the JVM's default trust store.
    systemTrustManagers.init((KeyStore) null);

    for (TrustManager trustManager : systemTrustManagers.getTrustManagers()) {
      if (trustManager instanceof X509TrustManager) {
        X509TrustManager x509Tm = (X509TrustManager) trustManager;
        X509Certificate[] acceptedIssuers = x509Tm.getAcceptedIssuers();
        systemTrustedCertificates.addAll(Arrays.stream(acceptedIssuers).toList());
      }
    }
    return systemTrustedCertificates;
  }

  // Rethrows any throwable without wrapping it, checked or not
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased, so the compiler
    // demands no throws clause for checked types.
    throw (T) thrown;
  }
}
