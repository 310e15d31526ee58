/*
 * Connects to a URL over TLS only to capture the certificates the server presents, and turns a
 * certificate's subject common name into a file name. fetchCertificateChain passes a
 * CollectingTrustManager to the SSLContext as its only trust manager, sends a HEAD request and
 * then copies the certificates that manager holds. getCertificateFileName builds on getCommonName,
 * so a certificate without a CN still yields a name.
 */
package uk.co.mivotor.utils.certs;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CertificateChainFetcher {
  private static final Logger LOG = LogManager.getLogger(CertificateChainFetcher.class);

  /**
   * The character class matches a single whitespace character, a plus sign or a period. Each one
   * becomes an underscore before NON_WORD_PATTERN strips whatever other characters remain.
   */
  private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s+.]");
  private static final Pattern NON_WORD_PATTERN = Pattern.compile("\\W+");

  CertificateChainFetcher() {}

  /**
   * Fetches the certificate chain for a URL.
   */
  public static List<X509Certificate> fetchCertificateChain(final String url) {
    List<X509Certificate> certificateChain = new ArrayList<>();
    // Create an SSLContext that uses our CollectingTrustManager
    SSLContext sslContext;
    // Every failure, from context setup to the request itself, is caught and only logged, so
    // callers always get a list, never an exception.
    try {
      sslContext = SSLContext.getInstance("TLS");
      CollectingTrustManager tm = new CollectingTrustManager();
      sslContext.init(null, new TrustManager[]{tm}, null);

      // Build the client
      HttpClientBuilder httpClientBuilder = HttpClients.custom()
              .setSSLContext(sslContext)
              .useSystemProperties();

      try (CloseableHttpClient httpClient = httpClientBuilder.build()) {
        // The response is discarded because the request only drives the handshake. If execute
        // throws, the addAll below is skipped and the returned list stays empty.
        httpClient.execute(new HttpHead(url));
        // Get all certs from the chain, whatever the status: the handshake has been made
        certificateChain.addAll(tm.getCertificates());
      }
    } catch (Exception e) {
      LOG.info("Could not obtain Certificate Chain: {}", e.getMessage(), e);
    }
    return certificateChain;
  }

  public static String getCommonName(final X509Certificate certificate) {
    String returnValue = "";
    try {
      String principal = certificate.getSubjectX500Principal().getName();
      LdapName ldapDN = new LdapName(principal);
      // Takes the first CN in the order getRdns yields them. A subject with no CN, or a name
      // LdapName rejects, gives an empty string.
      returnValue = ldapDN.getRdns().stream()
              .filter(rdn -> "CN".equalsIgnoreCase(rdn.getType()))
              .map(Rdn::getValue)
              .map(String::valueOf)
              .findFirst()
              .orElse("");
    } catch (InvalidNameException e) {
      LOG.warn("Error extracting Common Name", e);
    }
    return returnValue;
  }

  public static String getCertificateFileName(final X509Certificate certificate) {
    // Example: CN "My Root CA.v2" becomes "my root ca.v2", then "my_root_ca_v2", and then
    // "my_root_ca_v2.crt", since underscores survive NON_WORD_PATTERN. An empty CN gives just
    // ".crt".
    String cn = getCommonName(certificate);
    cn = cn.toLowerCase();
    cn = WHITESPACE_PATTERN.matcher(cn).replaceAll("_");
    cn = NON_WORD_PATTERN.matcher(cn).replaceAll("");
    cn += ".crt";
    return cn;
  }
}
