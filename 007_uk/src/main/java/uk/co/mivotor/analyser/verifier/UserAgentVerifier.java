/*
 * Contract for checking a client IP and returning a non-null status, plus whether verification is
 * active.
 */
package uk.co.mivotor.analyser.verifier;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;

public sealed interface UserAgentVerifier permits DnsVerifier, IpListBotVerifier, UnsupportedBotVerifier {

    @Nonnull
    BotVerificationStatus verify(String pIpAddress);

    boolean isEnabled();
}
