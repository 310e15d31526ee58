/*
 * Applies a Domain attribute to the cookie builder, checking the value against the request host
 * given at construction. A value that passes every check turns the cookie into a domain cookie; a
 * failed check calls invalidate on the builder.
 */
package uk.co.mivotor.utils.ap.cookie;

import com.google.common.base.CharMatcher;
import com.google.common.net.InternetDomainName;

import java.util.Locale;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class DomainAttribute extends AbstractCookieAttribute {
    private final static Logger logger = LogManager.getLogger(DomainAttribute.class);
    private final String domain;

    public DomainAttribute(CookieBuilder builder, String domain) {
        super(builder);
        this.domain = domain;
    }

    /**
     * Sanitize the cookie domain.
     */
    @Override
    public final void apply(String domain) {
        // ignore leading '.'
        if (domain.startsWith(".")) {
            // A leading dot is dropped before any check, so ".Example.com" and "Example.com" are
            // handled the same.
            domain = domain.substring(1);
        }

        CookieValidator.validate(domain);

        // "leave upper-case domain values to be downcased"
        var cookieDomain = domain.toLowerCase(Locale.ROOT);

        // invalidate does not end this method, so the public suffix and domain-match steps below
        // still run after a failed check.
        if (CharMatcher.ascii().negate().matchesAnyOf(cookieDomain)) {
            logger.debug("Invalid because of non-ascii characters");
            builder.invalidate();
        }

        if (isPublicSuffix2(cookieDomain)) {
            // When the request host is itself a public suffix, the attribute is cleared rather
            // than rejected, so the cookie keeps its host-only default.
            if (Objects.equals(this.domain, cookieDomain)) {
                cookieDomain = "";
            } else {
                logger.debug("Invalid because of isPublicSuffix()");
                builder.invalidate();
            }
        }

        if (!cookieDomain.isEmpty()) {
            // For example, request host "shop.example.com" and attribute ".Example.com" give
            // "example.com", which is stored with hostOnly false if CookieValidator.domainMatch
            // accepts the pair.
            if (CookieValidator.domainMatch(this.domain, cookieDomain)) {
                builder.domain(cookieDomain)
                        .hostOnly(false);
            } else {
                // "If the canonicalized request-host does not domain-match the
                // domain-attribute: Ignore the cookie entirely and abort these steps."
                logger.debug("Invalid because canonicalised request host doesn't domain match the domain");
                builder.invalidate();
            }
        }
    }

    @Override
    public final String name() {
        return "domain";
    }

    /**
     * Any exception from InternetDomainName.from, such as for a name it cannot parse, is treated
     * as not a public suffix.
     */
    private static boolean isPublicSuffix2(String s) {
        boolean ret = false;
        try {
            ret = InternetDomainName.from(s).isPublicSuffix();
        } catch (Exception ignored) {
        }
        return ret;
    }
}
