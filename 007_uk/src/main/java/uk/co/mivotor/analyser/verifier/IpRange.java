/*
 * Sealed contract for one address or CIDR block: a membership test plus the source text.
 */
package uk.co.mivotor.analyser.verifier;

public sealed interface IpRange permits CidrRange, SingleIpRange {
    boolean matches(String pIpAddressToMatch);

    String getRange();
}
