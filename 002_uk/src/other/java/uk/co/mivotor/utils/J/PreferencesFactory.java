/*
 * Holds the single preferences directory for the process and creates a ColumnPrefs per table name
 * beneath it. setBaseDir must be called before getPreferences.
 */
package uk.co.mivotor.utils.J;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.y.id499292051;

public final class PreferencesFactory {
	private static final Logger logger = LogManager.getLogger(PreferencesFactory.class);
	private static String baseDir = null;

	private PreferencesFactory() {
	}

	/**
	 * Adds a "prefs" subdirectory. If creating it fails, the error is only logged and the path is
	 * still kept.
	 */
	public static void setBaseDir(String baseDir) {
		PreferencesFactory.baseDir = baseDir + File.separator + "prefs";
		try {
			id499292051.id142006137(PreferencesFactory.baseDir);
		} catch (IOException e) {
			logger.error("PreferencesFactory failed to create dir " + PreferencesFactory.baseDir, e);
		}
	}

	/**
	 * Throws IllegalStateException until setBaseDir has run, and builds a new ColumnPrefs on each
	 * call.
	 */
	public static ColumnPrefs getPreferences(String name) {
		if (baseDir == null) {
			throw new IllegalStateException("No file path set");
		}
		return new ColumnPrefs(baseDir, name);
	}
}
