/*
 * Per-product licence settings: the secret key that goes into the licence hash, and a set of
 * complete keys that subclasses register for rejection.
 */
package uk.co.mivotor.utils.licencing;

import java.util.HashSet;
import java.util.Set;

public abstract class LicenceProductConfig {

	private final String secretKey;
	private final Set<String> crackedKeys = new HashSet<>();

	protected LicenceProductConfig(String secretKey) {
		this.secretKey = secretKey;
	}

	public boolean isCrackedKey(String licenceKey) {
		// Matches the whole key exactly and case-sensitively; the validator passes the trimmed
		// key.
		return crackedKeys.contains(licenceKey);
	}

	public String getSecretKey() {
		return secretKey;
	}

	protected void addCrackedKey(String crackedKey) {
		crackedKeys.add(crackedKey);
	}

}
