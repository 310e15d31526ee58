package seo.spider.updatecheck;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateStore;

/**
 * Provides all of the storage settings for the Update manager
 */
public class UpdateCheckConfig implements UpdateStore {

	private static final Logger logger = LogManager.getLogger(UpdateCheckConfig.class);
	private final ConfigStore config;

	public UpdateCheckConfig(ConfigStore config) {

		this.config = config;
	}

	@Override
	public final boolean isCheckEnabled() {

		return config.getBoolean("updatechecker.enabled", true);
	}

	@Override
	public final void setCheckEnabled(boolean enabled) {

		config.setBoolean("updatechecker.enabled", enabled);
	}

	@Override
	public final long getLastCheckTime() {

		return config.getLong("updatechecker.last_check", 0L);
	}

	@Override
	public final void setLastCheckTime(long lastCheckTime) {

		config.setLong("updatechecker.last_check", lastCheckTime);
	}

	@Override
	public final Optional<SoftwareVersion> getCachedVersion() {

		var versionText = config.getString("updatechecker.lastest_version", "");
		SoftwareVersion version = null;
		
		if (!versionText.isBlank()) {
			try {
				
				version = new SoftwareVersion(versionText);				
			} catch (IllegalArgumentException e) {
				
				final var arg = versionText;
				logger.warn(() -> "Invalid Software Version stored in config: " + arg + " " + e, e);
			}
		}
		return Optional.ofNullable(version);
	}

	@Override
	public final void saveReleaseResponse(String response) {

		config.setString("updatechecker.lastest_version", response);
	}
}
