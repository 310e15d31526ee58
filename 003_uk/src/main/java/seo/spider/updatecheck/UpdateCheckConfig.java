package seo.spider.updatecheck;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;

/**
 * Provides all of the storage settings for the Update manager
 */
public class UpdateCheckConfig implements UpdateSettings {

	private static final Logger logger = LogManager.getLogger(UpdateCheckConfig.class);
	private final ConfigStore config;

	public UpdateCheckConfig(ConfigStore config) {

		this.config = config;
	}

	@Override
	public final boolean isAutoCheck() {

		// Auto check is on when no value is stored.
		return config.getBoolean("updatechecker.enabled", true);
	}

	@Override
	public final void setAutoCheck(boolean enabled) {

		config.setBoolean("updatechecker.enabled", enabled);
	}

	@Override
	public final long getLastCheckTime() {

		// Returns 0 when no check time has been stored.
		return config.getLong("updatechecker.last_check", 0L);
	}

	@Override
	public final void setLastCheckTime(long lastCheckTime) {

		config.setLong("updatechecker.last_check", lastCheckTime);
	}

	@Override
	public final Optional<SoftwareVersion> getLastSeenVersion() {

		// The getter and the setter must use the same key spelling, or stored versions are never
		// read back.
		var versionText = config.getString("updatechecker.lastest_version", "");
		SoftwareVersion version = null;
		
		// Blank or missing text gives an empty Optional without trying to parse.
		if (!versionText.isBlank()) {
			try {
				
				version = new SoftwareVersion(versionText);				
			} catch (IllegalArgumentException e) {
				
				// An unparseable stored version is logged and treated as absent rather than
				// thrown.
				final var arg = versionText;
				logger.warn(() -> "Invalid Software Version stored in config: " + arg + " " + e, e);
			}
		}
		return Optional.ofNullable(version);
	}

	@Override
	public final void setLastSeenVersion(String response) {

		config.setString("updatechecker.lastest_version", response);
	}

	@Override
	public final String getAvailableVersionsJson() {

		return config.getString("updatechecker.available_versions", "");
	}

	@Override
	public final void setAvailableVersionsJson(String availableVersions) {

		config.setString("updatechecker.available_versions", availableVersions);
	}

	@Override
	public final String getSkippedVersion() {

		return config.getString("updatechecker.skipped_version", "");
	}

	@Override
	public final void setSkippedVersion(String skippedVersion) {

		config.setString("updatechecker.skipped_version", skippedVersion);
	}
}
