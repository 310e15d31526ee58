/*
 * Describes how a user agent's requests are verified: a mode plus the inputs that mode needs,
 * namely an IP list URL, ASN numbers, DNS names or IP ranges. Each factory sets the mode and fills
 * only the component it uses, leaving the others as empty lists or an empty string. The Gson names
 * fix the JSON keys. Being a record, it compares by value, which UserAgent's equals and hashCode
 * rely on.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import com.google.gson.annotations.SerializedName;

import java.io.Serial;
import java.io.Serializable;
import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.b.KnownUserAgents;
import uk.co.mivotor.analyser.verifier.VerificationMode;
import uk.co.mivotor.analyser.verifier.IpRange;
import uk.co.mivotor.analyser.verifier.DnsLookupMode;
import uk.co.mivotor.analyser.verifier.Asn;

public record UserAgentVerificationSettings(
        @Nonnull @SerializedName("mode") VerificationMode mode,
        @Nonnull @SerializedName("ip_list_url") String ipListUrl,
        @Nonnull @SerializedName("asn_list") List<String> asnList,
        @Nonnull @SerializedName("dns_list") List<String> dnsList,
        @Nonnull @SerializedName("ip_list") List<String> ipList
) implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    public static UserAgentVerificationSettings defaultSettings() {
        // Mode NONE with every list empty and an empty URL; this is also the fallback returned by
        // fromPresetName.
        return new UserAgentVerificationSettings(VerificationMode.NONE, "", List.of(), List.of(), List.of());
    }

    public static UserAgentVerificationSettings fromUri(URI uri) {
        return new UserAgentVerificationSettings(VerificationMode.IP_LIST_URL, uri.toString(), List.of(), List.of(), List.of());
    }

    public static UserAgentVerificationSettings ofDnsList(List<String> dnsList, DnsLookupMode verificationMode) {
        // The mode comes from the DNS lookup mode rather than being fixed, so one factory covers
        // each lookup variant.
        return new UserAgentVerificationSettings(verificationMode.toVerificationMode(), "", List.of(), dnsList, List.of());
    }

    public static UserAgentVerificationSettings fromAsns(List<Asn> providers) {
        // Convert the list of providers to a list of ASN values
        List<String> asns = providers.stream().map(Asn::number).toList();
        return new UserAgentVerificationSettings(VerificationMode.ASN, "", asns, List.of(), List.of());
    }

    public static UserAgentVerificationSettings fromIpList(List<IpRange> ipRanges) {
        // Convert the list of providers to a list of ip ranges
        List<String> ipRngs = ipRanges.stream().map(IpRange::getRange).toList();
        return new UserAgentVerificationSettings(VerificationMode.IP_LIST, "", List.of(), List.of(), ipRngs);
    }

    public static UserAgentVerificationSettings ipListMode() {
        // IP_LIST mode with no ranges; UserAgent uses it as the starting settings for bot groups
        // other than UNDEF.
        return new UserAgentVerificationSettings(VerificationMode.IP_LIST, "", List.of(), List.of(), List.of());
    }

    /**
     * Returns the settings of the first known agent whose localised name equals the given name
     * exactly, so any name that is not a known agent's yields defaultSettings.
     */
    public static UserAgentVerificationSettings fromPresetName(String name) {
        return KnownUserAgents.filterByGroup().stream()
                .filter(agent -> agent.getLocalisedName().equals(name))
                .findFirst()
                .map(UserAgent::getVerificationSettings)
                .orElse(defaultSettings());
    }
}
