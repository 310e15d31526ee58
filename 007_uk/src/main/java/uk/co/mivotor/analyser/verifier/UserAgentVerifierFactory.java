/*
 * Chooses and builds the verifier for the mode in the given settings. Each of the six modes has
 * its own builder, which reads only the settings field that mode needs. The ASN mode does no
 * lookups here; they wait until the supplier's get() is called.
 */
package uk.co.mivotor.analyser.verifier;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;

public final class UserAgentVerifierFactory {

    @Nonnull
    public static UserAgentVerifier create(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // The switch expression has no default, so it covers the six modes listed. A null mode
        // throws NullPointerException.
        return switch (pVerificationSettings.mode()) {
            case NONE                   -> new UnsupportedBotVerifier();
            case IP_LIST_URL            -> ipListUrlVerifier(pVerificationSettings);
            case ASN                    -> asnVerifier(pVerificationSettings);
            case DNS_REVERSE            -> dnsReverseVerifier(pVerificationSettings);
            case DNS_REVERSE_FORWARD    -> dnsReverseForwardVerifier(pVerificationSettings);
            case IP_LIST                -> ipListVerifier(pVerificationSettings);
        };
    }

    @Nonnull
    private static UserAgentVerifier ipListUrlVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        UserAgentVerifier verifier;
        String uriString;
        // A blank URL produces the verifier used for NONE instead of failing. A null URL would
        // throw when isBlank is called.
        if ((uriString = pVerificationSettings.ipListUrl()).isBlank()) return new UnsupportedBotVerifier();
        verifier = new IpListBotVerifier(new UrlIpListSupplier(uriString));
        return verifier;
    }

    @Nonnull
    private static IpListBotVerifier asnVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // The ASN list is handed over unchanged. WHOIS lookups start only when the supplier's
        // get() is called.
        var asns = pVerificationSettings.asnList();
        var supplier = new AsnIpListSupplier(asns);
        return new IpListBotVerifier(supplier);
    }

    @Nonnull
    private static DnsVerifier dnsReverseVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // Both DNS modes share the hostname list and differ only in the lookup mode passed in.
        return new DnsVerifier(DnsLookupMode.REVERSE, pVerificationSettings.dnsList());
    }

    @Nonnull
    private static DnsVerifier dnsReverseForwardVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        return new DnsVerifier(DnsLookupMode.REVERSE_FORWARD, pVerificationSettings.dnsList());
    }

    @Nonnull
    private static IpListBotVerifier ipListVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // Unlike the ASN supplier, this parses the static entries right away, inside the
        // supplier's constructor.
        StaticIpListSupplier supplier = new StaticIpListSupplier(pVerificationSettings.ipList());
        return new IpListBotVerifier(supplier);
    }
}
