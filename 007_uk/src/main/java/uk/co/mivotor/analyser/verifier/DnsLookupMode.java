/*
 * Maps each DNS lookup mode one-to-one onto its VerificationMode constant through an exhaustive
 * switch.
 */
package uk.co.mivotor.analyser.verifier;

public enum DnsLookupMode {
	REVERSE,
	REVERSE_FORWARD;

	public final VerificationMode toVerificationMode() {
		return switch (this) {
			case REVERSE -> VerificationMode.DNS_REVERSE;
			case REVERSE_FORWARD -> VerificationMode.DNS_REVERSE_FORWARD;
		};
	}
}
