/*
 * Unchecked exception that names the ASN whose WHOIS lookup failed and keeps the cause.
 */
package uk.co.mivotor.analyser.verifier;

final class AsnLookupException extends RuntimeException {
    AsnLookupException(Asn asn, Exception pException) {
        super("WHOIS lookup failed for ASN '%s'".formatted(asn), pException);
    }
}
