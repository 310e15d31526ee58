/*
 * Null-object verifier: it reports itself disabled and answers UNSUPPORTED for any IP, including
 * null, without inspecting it.
 */
package uk.co.mivotor.analyser.verifier;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;

public final class UnsupportedBotVerifier implements UserAgentVerifier {
	@Override
	public final BotVerificationStatus verify(String pClientIp) {
		return BotVerificationStatus.UNSUPPORTED;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}
}
