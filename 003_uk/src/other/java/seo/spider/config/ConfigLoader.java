/*
 * Saves and restores the spider's configuration as Java-serialized state files kept in a config
 * directory. At startup, loadConfig reads the user's "defaultconfig" file, or builds fresh system
 * defaults when that setting is off or the read fails. Every load path clears the GA and GSC
 * account sections and hands the resulting state to the config source for the current spider mode.
 * applyConfig writes each mode source's state to that source's own file and the shared state to
 * the default file. restoreDefaults resets every source and deletes the default file, and every
 * read passes through a class filter.
 */
package seo.spider.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.render.ChromiumBrowser;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.config.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Loads config
 */
public class ConfigLoader implements PersistableStore
{

	private static final Logger logger = LogManager.getLogger(ConfigLoader.class);

	/**
	 * Classes a config stream may hold: the project's own and the JDK's lang, collection and time
	 * types; any other class is refused before it is created.
	 */
	private static final ObjectInputFilter CONFIG_STATE_FILTER = ObjectInputFilter.Config.createFilter("seo.spider.**;uk.co.mivotor.**;java.lang.*;java.util.**;java.time.*;!*");

	/**
	 * Directory that holds the shared "defaultconfig" file; only the instance methods use it,
	 * while the static helpers take their file as an argument.
	 */
	private final Path configDir;

	/**
	 * Constructs a config loader.
	 *
	 * @param configDir the directory for application settings
	 */
	public ConfigLoader(Path configDir)
	{
		this.configDir = configDir;
	}

	/**
	 * Loads the default config, as appropriate to the settings.
	 *
	 * @param config the indicated config
	 *
	 * @return false if the user default config could not be loaded
	 */
	public final boolean loadDefaultConfig(SpiderConfig config)
	{
		// The message is built inside a supplier, so the cipher call runs only when debug logging
		// is enabled.
		logger.debug(() -> AesGcmCipher.decryptString("VzOP1OX1BHwUx7YS1n3iostGZxuhhq6aR4Cv21h8P/MoKz2quM8V0s2wx0b8xrgkbw/C0a56Ui2u6Lo6ZDBRbQ==") + config.getSettings().isLoadUserDefaults());

		// Only the user-defaults path can report failure; the system-defaults branch always
		// returns true.
		if (config.getSettings().isLoadUserDefaults())
		{
			return loadUserDefaults(config);
		}
		else
		{
			loadSystemDefaults(config);
			return true;
		}
	}

	/**
	 * Loads the configuration the context objects from a file.
	 *
	 * @param configFile   the file to read from
	 * @param spiderConfig the configuration to load
	 */
	public static void loadContextFromFile(final File configFile, final SpiderConfig spiderConfig)
	{
		// The current mode is captured before the state is replaced so it can overwrite whatever
		// mode the file stored.
		final SpiderMode spiderMode = spiderConfig.getMode();

		// A read failure propagates undeclared before setState, so the previous state stays in
		// place.
		spiderConfig.setState(readStateFile(configFile));

		resetStateFields(spiderConfig.getState());

		spiderConfig.getState().setSpiderMode(spiderMode);

		logger.info(() -> "Config loaded from " + configFile.getAbsolutePath());
	}

	/**
	 * Loads the state file and resets state fields.
	 *
	 * @param configFile the file to read from
	 *
	 * @return the state
	 */
	public static SpiderConfigPersistableState loadState(File configFile)
	{
		// Unlike loadContextFromFile, no SpiderConfig is touched; the caller receives a detached
		// state.
		SpiderConfigPersistableState persistableState = readStateFile(configFile);

		resetStateFields(persistableState);

		return persistableState;
	}

	public final SpiderConfigPersistableState loadDefaultState()
	{
		// If the default file is absent, FileNotFoundException escapes undeclared through
		// readStateFile.
		return loadState(defaultConfigFile(configDir));
	}

	public static ConfigLoadResult checkRenderSupport(final SpiderConfig config)
	{
		// In memory storage mode, cookie auth is cleared and auth disabled, whatever the crawler
		// mode and before the render check.
		if (config.getSettings().getStorage().getMode() == StorageMode.MEMORY)
		{
			config.getAuthConfig().getCookieAuthConfig().clear();
			config.getAuthConfig().setEnabled(false);
		}


		boolean renderedCrawl = config.getCrawlSettings().getCrawlerMode() == CrawlerMode.RENDER;

		// Render mode falls back to STANDARD when Chromium at the configured install path is not
		// supported; a result of true tells the caller the mode was changed.
		if (renderedCrawl && !ChromiumBrowser.instance.isSupported(config.getChromiumSettings().getInstallPath()))
		{
			final CrawlerMode standard = CrawlerMode.STANDARD;
			logger.info(() -> "Java Script rendering not supported on this platform, changing mode to: " + standard);
			config.getCrawlSettings().setCrawlerMode(standard);
			return new ConfigLoadResult(true);
		}

		return new ConfigLoadResult(false);
	}

	private static File defaultConfigFile(final Path configDir)
	{
		// The path is joined by string with the platform separator, so a configDir of
		// "/home/u/cfg" gives "/home/u/cfg/defaultconfig".
		return new File(configDir + System.getProperty("file.separator") + "defaultconfig");
	}

	public static SpiderConfigPersistableState buildState(final SpiderConfig config)
	{
		final SpiderModeConfigs sessionSpecificConfigsController = config.getModeConfigs();
		// The new state is seeded only with the load-user-defaults flag, attached to the current
		// mode's source, and that same instance is returned.
		final SpiderConfigPersistableState currentPersistableState = new SpiderConfigPersistableState(config.getSettings().isLoadUserDefaults());
		sessionSpecificConfigsController.getConfigForMode(config.getSettings().getModeSettings().getSpiderMode()).setState(currentPersistableState);
		return currentPersistableState;
	}

	/**
	 * Reads a SpiderConfigPersistableState.
	 *
	 * @param configFile the file to read from
	 *
	 * @return the state
	 */
	@SneakyThrows
	public static SpiderConfigPersistableState readStateFile(File configFile)
	{
		SpiderConfigPersistableState spiderConfigState;

		try (final FileInputStream fileInputStream = new FileInputStream(configFile);
			 final BufferedInputStream inputStream = new BufferedInputStream(fileInputStream);
			 final ObjectInputStream objectInputStream = new ObjectInputStream(inputStream))
		{
			// The filter has to be installed before readObject, because ObjectInputStream refuses
			// a new filter once objects have been read.
			objectInputStream.setObjectInputFilter(CONFIG_STATE_FILTER);
			// If the root object is another allowed class, the cast throws ClassCastException.
			spiderConfigState = (SpiderConfigPersistableState) objectInputStream.readObject();
		}
		catch (IOException ex)
		{
			Throwable cause = ex.getCause();

			// A NewerConfigVersionException wrapped as an IOException cause is unwrapped so
			// callers see it directly. Other IOExceptions, FileNotFoundException included, are
			// rethrown unchanged, and loadUserDefaults relies on that.
			if (cause instanceof NewerConfigVersionException)
			{
				throw (NewerConfigVersionException) cause;
			}
			else
			{
				throw ex;
			}
		}

		return spiderConfigState;
	}

	@SneakyThrows
	private static void writeStateFile(File configFile, SpiderConfigPersistableState spiderConfigState)
	{
		// FileOutputStream creates or truncates the file; closing the streams in reverse order
		// flushes the buffered bytes.
		try (final FileOutputStream fileOutputStream = new FileOutputStream(configFile);
			 final BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
			 final ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream))
		{
			objectOutputStream.writeObject(spiderConfigState);
		}
	}

	private static void resetStateFields(final SpiderConfigPersistableState spiderConfigState)
	{
		// Only the account sections are reset; the rest of each GA and GSC config is kept as
		// loaded.
		spiderConfigState.getGAConfig().getAccount().reset();
		spiderConfigState.getGSCConfig().getAccount().reset();
	}

	private static void applyUserDefaults(final SpiderConfig spiderConfig)
	{
		final SpiderConfigSource controller = spiderConfig.getModeConfigs().getConfigForMode(spiderConfig.getSettings().getModeSettings().getSpiderMode());

		// A mode without a config source is skipped, so the state is not applied anywhere.
		if (controller != null)
		{
			controller.setState(spiderConfig.getState());
		}
	}

	private boolean loadUserDefaults(final SpiderConfig spiderConfig)
	{
		logger.debug("Loading user default config");

		boolean loadResult = true;

		try
		{
			// Each mode source is given the file reader before the shared file is read, so sources
			// can later load their own files.
			spiderConfig.getModeConfigs().getConfigs().forEach(controller -> controller.setStateReader(ConfigLoader::readStateFile));

			spiderConfig.setState(readStateFile(defaultConfigFile(configDir)));

			resetStateFields(spiderConfig.getState());

			applyUserDefaults(spiderConfig);

			logger.debug(() -> "User default config loaded, config: " + spiderConfig);
		}
		catch (Exception ex)
		{
			// readStateFile throws its checked exceptions undeclared
			if (ex instanceof FileNotFoundException)
			{
				// A missing default file is a normal first-run case: system defaults are used and
				// the result stays true.
				logger.info("No user default config to load");
				loadSystemDefaults(spiderConfig);
			}
			else
			{
				// Any other failure, such as a newer config version or a filtered class, still
				// falls back to system defaults but reports false.
				logger.warn(() -> "Unable to load user default config: " + ex, ex);

				loadSystemDefaults(spiderConfig);

				loadResult = false;
			}
		}
		return loadResult;
	}

	private static void loadSystemDefaults(final SpiderConfig spiderConfig)
	{
		// Each source loads its own state first; the shared state is then rebuilt fresh rather
		// than read from disk.
		spiderConfig.getModeConfigs().getConfigs().forEach(SpiderConfigSource::load);

		spiderConfig.setState(new SpiderConfigPersistableState(spiderConfig.getSettings().isLoadUserDefaults()));

		resetStateFields(spiderConfig.getState());

		applyUserDefaults(spiderConfig);

		logger.debug(() -> "System default config loaded, config: " + spiderConfig);
	}

	@Override
	public final void restoreDefaults(Object o)
	{
		// A non-SpiderConfig argument makes this cast throw ClassCastException; the same holds for
		// the other overrides.
		final SpiderConfig spiderConfig = (SpiderConfig) o;

		// reset config state for all modes
		spiderConfig.getModeConfigs().getConfigs().forEach(SpiderConfigSource::reset);

		// reset general app state
		spiderConfig.setState(new SpiderConfigPersistableState(spiderConfig.getSettings().isLoadUserDefaults()));

		// apply to this mode
		final SpiderMode mode = spiderConfig.getSettings().getModeSettings().getSpiderMode();
		// Unlike applyUserDefaults, there is no null check, so a mode without a source throws
		// here.
		spiderConfig.getModeConfigs().getConfigForMode(mode).setState(spiderConfig.getState());

		// With the file gone, the next loadUserDefaults hits FileNotFoundException and takes
		// system defaults.
		FileUtils2.deleteFile(defaultConfigFile(configDir));
	}

	@Override
	public final void saveToFile(final File file, Object o)
	{
		final SpiderConfig spiderConfig = (SpiderConfig) o;

		// The loaded version can be null, in which case the version log is skipped.
		if (spiderConfig.getLoadedVersion() != null)
		{
			logger.info(() -> "Saving config from version %s".formatted(spiderConfig.getLoadedVersion().getConfigVersion()));
		}

		// Only the shared state is written; per-mode source states are not included in this file.
		writeStateFile(file, spiderConfig.getState());

		logger.info(() -> "Config saved to " + file.getAbsolutePath());
	}

	@Override
	public final void applyConfig(Object o)
	{
		final SpiderConfig spiderConfig = (SpiderConfig) o;

		// save config for this mode
		final SpiderMode mode = spiderConfig.getSettings().getModeSettings().getSpiderMode();
		final SpiderConfigSource controller = spiderConfig.getModeConfigs().getConfigForMode(mode);
		// The current mode's source takes in the shared state before its own state is written, so
		// its file reflects the latest edits.
		controller.applyState(spiderConfig.getState());
		writeStateFile(controller.getFile(), controller.getState());

		// save config for all other modes
		final List<SpiderConfigSource> otherControllers = spiderConfig.getModeConfigs().getConfigs()
				.stream()
				.filter(c -> c.getMode() != mode)
				.toList();

		for (final SpiderConfigSource configController : otherControllers)
		{
			// The other modes' sources are written with whatever state they already hold.
			writeStateFile(configController.getFile(), configController.getState());
		}

		// The shared state is written last, to the file that loadUserDefaults reads at the next
		// start.
		writeStateFile(defaultConfigFile(configDir), spiderConfig.getState());
	}

	@Override
	public final void loadFromFile(final File file, Object o)
	{
		loadContextFromFile(file, (SpiderConfig) o);
	}

	@Override
	public final boolean loadConfig(Object o)
	{
		return loadDefaultConfig((SpiderConfig) o);
	}
}
