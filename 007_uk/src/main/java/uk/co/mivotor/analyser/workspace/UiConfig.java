/*
 * UI configuration persisted as ui.config in the application directory, guarded by ui-config.lck.
 */
package uk.co.mivotor.analyser.workspace;

import uk.co.mivotor.utils.f.PersistentConfig;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UiConfig extends PersistentConfig {
	public UiConfig() {
		super(AppDirs.getInstance(), "ui.config", "ui-config.lck");
	}
}
