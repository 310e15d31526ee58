/*
 * Applies a cookie's domain attribute: one leading dot is stripped, the length checked and the
 * value lowercased, then the cookie is invalidated for non-ASCII characters or for a public suffix
 * that differs from the request host. A public suffix equal to the request host becomes empty,
 * which leaves the builder's domain and host-only flag untouched. Any other non-empty domain must
 * domain-match the request host, or the cookie is invalidated; otherwise the domain is set and
 * host-only cleared.
 */
package uk.co.mivotor.utils.cookie;

import com.google.common.base.CharMatcher;
import com.google.common.net.InternetDomainName;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Domain attribute matcher.
 * 
 *
 */
class DomainAttribute extends CookieAttribute {
  private static final Logger LOGGER = LogManager.getLogger(DomainAttribute.class);

  private final String requestHost;

  public DomainAttribute(CookieBuilder cookie, String requestHost) {
    super(cookie);
    this.requestHost = requestHost;
  }

  @Override
  public final void apply(final String attributeValue) {
    // "if first character is %x2E (".") remove first character."
    String domain = attributeValue;
    if (domain.startsWith(".")) {
      domain = domain.substring(1);
    }
    CookieUtil.checkLength(domain);
    domain = domain.toLowerCase();
    // Invalidating does not return, so a non-ASCII domain still runs through the later checks.
    if (CharMatcher.ascii().negate().matchesAnyOf(domain)) {
      LOGGER.debug("Invalid because of non-ascii characters");
      cookie.invalidate();
    }
    if (isPublicSuffix(domain)) {
      if (Objects.equals(requestHost, domain)) {
        // a public suffix equal to the request host leaves the domain unset
        domain = "";
      } else {
        LOGGER.debug("Invalid because of isPublicSuffix()");
        cookie.invalidate();
      }
    }
    if (!domain.isEmpty()) {

      if (!CookieUtil.domainMatches(requestHost, domain)) {
        LOGGER.debug(
            "Invalid because canonicalised request host doesn't domain match the domain");
        cookie.invalidate();
        return;
      }
      cookie.setDomain(domain).setHostOnly(false);
    }
  }

  @Override
  public final String getName() {
    return "domain";
  }

  /**
   * An exception from parsing a malformed name counts as not a public suffix, so that domain goes
   * on to the domain-match check.
   */
  private static boolean isPublicSuffix(final String domainLowercase) {
    boolean r = false;
    try {
      r = InternetDomainName.from(domainLowercase).isPublicSuffix();
    } catch (Exception ex) {
      // not a valid domain name
      return false;
    }
    return r;
  }
}
