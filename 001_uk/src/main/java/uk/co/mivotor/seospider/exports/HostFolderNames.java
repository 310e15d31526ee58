/*
 * Turns a crawl start URL into a folder name: the top private domain when one can be derived,
 * otherwise the lower-cased host, with IP literals rewritten so dots and colons become hyphens.
 * URLs that fail to parse yield an empty string.
 */
package uk.co.mivotor.seospider.exports;

import com.google.common.net.InetAddresses;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.DomainUtils;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class HostFolderNames {

  private static final Logger LOG = LogManager.getLogger(HostFolderNames.class);

  private HostFolderNames() {}

  /**
   * Returns a folder-friendly name for the crawl's start URL: the top private domain when one is
   * known, otherwise the host.
   */
  public static String toFolderName(String crawlStartUrl) {

    String url = UrlUtils.withDefaultScheme(crawlStartUrl);

    Optional<String> publicSuffix = DomainUtils.getTopPrivateDomain(url);

    if (publicSuffix.isPresent()) {
      return publicSuffix.get();
    }

    String host = extractHost(url).toLowerCase(Locale.ROOT);

    // Non-IP hosts such as "localhost", and the empty result of a failed parse, are returned
    // unchanged.
    if (host.isEmpty() || !InetAddresses.isInetAddress(host)) {
      return host;
    }

    return host.replace('.', '-').replace(':', '-');
  }

  private static String extractHost(String urlStr) {

    try {
      URI uri = new URI(urlStr);
      String host = uri.getHost();

      if (host == null) {
        return "";
      }

      // IPv6 hosts come back in brackets; stripping them lets the IP check recognise the address.
      return host.replace("[", "").replace("]", "");

    } catch (URISyntaxException | IllegalArgumentException e) {

      LOG.debug(() -> "Failed to get host for URL %s".formatted(urlStr), e);
    }

    return "";
  }
}
