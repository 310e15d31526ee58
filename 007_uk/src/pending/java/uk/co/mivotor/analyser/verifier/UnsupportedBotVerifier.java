package uk.co.mivotor.analyser.verifier;

import uk.co.mivotor.analyser.db.tables.VerifiedResult;

/**
 * Used for bots with no verification method; every IP gets UNSUPPORTED and nothing is looked up.
 */
public final class UnsupportedBotVerifier implements BotVerifier {
	@Override
	public final VerifiedResult verify(String pClientIp) {
		return VerifiedResult.UNSUPPORTED;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}
}
