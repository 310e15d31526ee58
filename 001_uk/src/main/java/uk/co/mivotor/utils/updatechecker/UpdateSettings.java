/*
 * Persisted update-check state: the auto-check flag, last check time, last seen and skipped
 * versions, and the raw available-versions JSON from the server.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.Optional;

public interface UpdateSettings {
	boolean isAutoCheck();
	void setAutoCheck(boolean b);

	long getLastCheckTime();
	void setLastCheckTime(long val);

	Optional<SoftwareVersion> getLastSeenVersion();
	void setLastSeenVersion(String versionStr);

	/**
	 * The available versions as returned by the server, in JSON
	 */
	String getAvailableVersionsJson();
	void setAvailableVersionsJson(String val);


	String getSkippedVersion();
	void setSkippedVersion(String skippedVersion);

	default Optional<AvailableVersions> getParsedAvailableVersions() {
		var available = getAvailableVersionsJson();
		// A blank stored string means no cache. Parse failures also yield empty, so callers see
		// absence either way.
		if (available.isBlank())
			return Optional.empty();
		return AvailableVersionsParser.parse(available);
	}
}
