/*
 * Fetches the certificate chain a server presents for a URL by sending a HEAD request through an
 * HTTP client whose TLS context holds a CollectingTrustManager. After the request, fetchChain
 * reads the chain that manager captured during the handshake. getFileName builds on getCommonName
 * to turn a certificate's subject CN into a file name, so a certificate with no CN yields just
 * ".crt".
 */
package uk.co.mivotor.utils.e;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CertificateFetcher {
  private static final Logger LOG = LogManager.getLogger(CertificateFetcher.class);
  private static final Pattern  WHITESPACE_OR_DOT = Pattern.compile("[\\s+.]");
  private static final Pattern  NON_WORD = Pattern.compile("\\W+");

  CertificateFetcher() {
  }

  /**
   * Fetches a URL and extracts certificate chain if available.
   *
   * @param websiteUrl Website to obtain Certificates from.
   * @return Certificate chain if available.
   */
  public static List<X509Certificate> fetchChain(String websiteUrl) {
    // Stays empty unless the request returns status 200; every failure is logged and also gives
    // this empty list, so callers never see an exception.
    List<X509Certificate> certificates = new ArrayList<>();

    try {
      SSLContext context = SSLContext.getInstance("TLS");
      CollectingTrustManager wrapper = new CollectingTrustManager();
      // The collecting manager is the only trust manager in the context, so the handshake records
      // whatever chain the server offers.
      context.init(null, new TrustManager[] { wrapper }, null);

      HttpClientBuilder send = HttpClients.custom().setSSLContext(context).useSystemProperties();

      try (CloseableHttpClient client = send.build()) {
        HttpHead head = new HttpHead(websiteUrl);

        // Trigger the TLS handshake by making a HEAD request
        CloseableHttpResponse response = client.execute(head);

        int code = response.getStatusLine().getStatusCode();
        // Any other status, redirects included, leaves the list empty even though the handshake
        // has already filled the trust manager.
        if (code == 200) {
          // Retrieve the certificate chain
          certificates.addAll(wrapper.getCertificates());
        }
      }
    } catch (Exception e) {
      LOG.info("Could not obtain Certificate Chain: {}", e.getMessage(), e);
    }

    return certificates;
  }

  public static String getCommonName(X509Certificate certificate) {
    String commonName = "";
    try {
      String dn = certificate.getSubjectX500Principal().getName();

      LdapName ldapName = new LdapName(dn);
      // Walks the RDNs of the RFC 2253 name and keeps the first whose type is CN, ignoring case; a
      // name without one gives "".
      commonName =
          ldapName.getRdns().stream()
              .filter(rdn -> "CN".equalsIgnoreCase(rdn.getType()))
              .map(Rdn::getValue)
              .map(String::valueOf)
              .findFirst()
              .orElse("");
    } catch (InvalidNameException e) {
      LOG.warn("Error extracting Common Name", e);
    }

    return commonName;
  }

  public static String getFileName(X509Certificate certificate) {
    String commonName = getCommonName(certificate);
    String lowercase = commonName.toLowerCase();
    // Example: CN "*.example.com" is lowercased, then has its dots replaced to give
    // "*_example_com", then loses its non-word characters to give "_example_com.crt".
    String noWhitespace = WHITESPACE_OR_DOT.matcher(lowercase).replaceAll("_");
    String nonWord = NON_WORD.matcher(noWhitespace).replaceAll("");
    return nonWord + ".crt";
  }
}
