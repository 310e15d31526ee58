package uk.co.mivotor.analyser.workspace;

import uk.co.mivotor.utils.f.LockedConfigFile;
import uk.co.mivotor.utils.utils.UserDirs;

/**
 * Locked config in the user config directory; the lock file guards it against concurrent access.
 */
public final class UiConfig extends LockedConfigFile {
	public UiConfig() {
		super(UserDirs.getConfigDir(), "ui.config", "ui-config.lck");
	}
}
