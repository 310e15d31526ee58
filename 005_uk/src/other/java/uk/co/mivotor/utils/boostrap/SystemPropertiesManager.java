/*
 * Applies a fixed set of process-wide settings in one call: the JavaFX cache directory, based on
 * the runtime directory and project properties, then Tika defaults, an anti-aliasing fix and an
 * XPath operator limit fix, in that order.
 */
package uk.co.mivotor.utils.boostrap;

import java.nio.file.Path;

import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.utils.AntiAliasFix;
import uk.co.mivotor.utils.utils.TikaConfig;

public final class SystemPropertiesManager {
	
	// Constructor
	private SystemPropertiesManager() {}
	
	public static void manage(final Path runtimeDirectory, final ProjectProperties projectProps) {
		// JavaFX cache directory
		JavaFXHelpers.setJavaFxCacheDir(runtimeDirectory, projectProps);
		// Tika default configuration
		TikaConfig.setDefaults();
		// Anti-aliasing fix
		AntiAliasFix.doFix();
		// XPath operator limit fix
		XpathOperatorLimitFix.doFix();
	}
	
}
