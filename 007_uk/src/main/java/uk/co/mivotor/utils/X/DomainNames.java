package uk.co.mivotor.utils.X;

import com.google.common.net.InternetDomainName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DomainNames {
  private static final Logger LOGGER = LogManager.getLogger(DomainNames.class);

  private DomainNames() {}

  /**
   * Returns the public suffix of the provided domain, or an empty string if none can be
   * determined.
   *
   * @param domain A domain such as "www.foo.co.uk"
   * @return The public suffix, such as "co.uk"
   */
  public static String publicSuffix(String domain) {
    // Callers get "" rather than null on failure or when the name has no known public suffix.
    String suffix = "";
    try {
      InternetDomainName internetDomainName = InternetDomainName.from(domain);
      internetDomainName = internetDomainName.publicSuffix();

      if (internetDomainName != null) {
        suffix = internetDomainName.toString();
      }
    } catch (IllegalArgumentException ignored) {}

    return suffix;
  }

  public static String stripPort(final String domain) {
    String dom = domain;
    // lastIndexOf cuts at the final colon, so a bare IPv6 address such as "::1" loses its last
    // group. A null domain throws.
    final int port = domain.lastIndexOf(':');

    if (port != -1) {
      dom = domain.substring(0, port);
    }

    return dom;
  }
}
