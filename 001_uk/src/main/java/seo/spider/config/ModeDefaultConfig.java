package seo.spider.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Configuration associated with a single spider mode.
 */
class ModeDefaultConfig {
	private static final Logger log = LogManager. getLogger (ModeDefaultConfig. class);

	private final SpiderMode mode;
	private final Path directory;
	private final ConfigStateHolder defaultState;

	private final ConfigStateHolder currentState = new ConfigStateHolder ();

	/**
	 * Resetting here means the mode always holds the defaults until load succeeds.
	 */
	ModeDefaultConfig (SpiderMode mode, Path directory, ConfigStateHolder defaultState) {
		this. mode = mode;
		this. directory = directory;
		this. defaultState = defaultState;

		resetState ();
	}

	//-----------------------------------------------------------------

	/** The associated mode. */
	public final SpiderMode getMode () {
		return mode;
	}

	/** Restores the default related to this mode. */
	public void restoreDefaults () {
		resetState ();
		File file = getDefaultFile ();
		FileUtils2. deleteFile (file);
		// also delete the legacy-named file
		FileUtils2. deleteFile (SpiderConfigLoader. toLegacyFile (file));
	}

	/** Loads the default from locally saved file.  Resets to default values if it cannot be loaded. */
	public void load (ConfigLoader configLoader) {
		// Any failure, including a file from a newer version, is logged only at info level and
		// leaves the defaults in place.
		try {
			SpiderConfigPersistableState loaded = configLoader. load (SpiderConfigLoader. resolveConfigFile (getDefaultFile ()));
			currentState. copyFrom (loaded);
		}
		catch (IOException | ClassNotFoundException | NewerConfigVersionException e) {
			log. info ("No {} mode default config file found, setting to defaults", mode);
			resetState ();
		}
	}

	//-----------------------------------------------------------------

	/** Copies the current state of this mode into the given state and sets its mode. */
	public void saveState (SpiderConfigPersistableState state) {
		// Copies this mode's settings into the given state and stamps it with this mode.
		currentState. copyTo (state);
		state. setSpiderMode (mode);
	}

	/** Takes the given state as the current state of this mode. */
	public void loadState (SpiderConfigPersistableState state) {
		// Copies from the given state into this mode; the direction is the reverse of saveState.
		currentState. copyFrom (state);
	}

	/** Saves current state to local file. */
	public void saveToFile () {
		SpiderConfigLoader. save (getDefaultFile (), currentState);
	}

	// --------------------------------------------------------------

	/** Location of the default file. */
	public final File getDefaultFile () {
		// The file is <directory><separator><mode.toString()>_defaultconfig.json, so each mode has
		// its own file.
		StringBuilder builder = new StringBuilder ()
				.append (directory. toAbsolutePath ())
				.append (FileSystems. getDefault (). getSeparator ())
				.append (mode)
				.append ("_defaultconfig.json");

		return new File (builder. toString ());
	}

	/** Applies default state to state held by this object. */
	public void resetState () {
		currentState. copyFrom (defaultState);
	}

}
