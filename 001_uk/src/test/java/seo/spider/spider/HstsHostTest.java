/*
 * Parses a Strict-Transport-Security value whose includeSubDomains directive comes before max-age,
 * and checks that the policy is kept and covers a subdomain of the host.
 */
package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * The HSTS policy a response's Strict-Transport-Security header sets for its host.
 */
class HstsHostTest {

    @Test
    void policyWithIncludeSubDomainsBeforeMaxAgeIsKept() {
        Optional<HstsHost> host = HstsHost.parse("example.com", "includeSubDomains; max-age=31536000");

        assertTrue(host.isPresent());
        assertTrue(host.get().matchesHost("www.example.com"));
    }
}
