package uk.co.mivotor.analyser.verifier;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;

/**
 * Maps the configured verification mode to a verifier instance.
 */
public final class UserAgentVerifierFactory {

    @Nonnull
    public static UserAgentVerifier create(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // An exhaustive switch over the enum, so adding a mode without a case fails to compile.
        return switch (pVerificationSettings.id1088776601()) {
            case NONE                   -> new id606827368();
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
        // A blank URL falls back to the same verifier used for NONE instead of failing.
        if ((uriString = pVerificationSettings.id222405990()).isBlank()) return new id606827368();
        verifier = new id736830734(new id607020616(uriString));
        return verifier;
    }

    @Nonnull
    private static id736830734 asnVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        var asns = pVerificationSettings.id1792046545();
        // WHOIS queries are deferred to the supplier, so creating the verifier does no network
        // I/O.
        var supplier = new AsnIpListSupplier(asns);
        return new id736830734(supplier);
    }

    @Nonnull
    private static DnsVerifier dnsReverseVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        return new DnsVerifier(DnsLookupMode.REVERSE, pVerificationSettings.id795471378());
    }

    @Nonnull
    private static DnsVerifier dnsReverseForwardVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        return new DnsVerifier(DnsLookupMode.REVERSE_FORWARD, pVerificationSettings.id795471378());
    }

    @Nonnull
    private static id736830734 ipListVerifier(@Nonnull UserAgentVerificationSettings pVerificationSettings) {
        // Entries the parser maps to null are dropped here, once, at construction.
        StaticIpListSupplier supplier = new StaticIpListSupplier(pVerificationSettings.id950495942());
        return new id736830734(supplier);
    }
}
