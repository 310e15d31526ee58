package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Reads and writes configs as JSON in projectPath/vis_config, one file per getConfigName().
 */
public final class VisConfigIo
{
	private static final Logger log = LogManager.getLogger(VisConfigIo.class);

	private VisConfigIo()
	{
	}

	/**
	 * Despite the name, this emits plain Gson JSON. A new Gson is built per call, which is fine
	 * for these rare saves.
	 */
	public static <T extends VisConfiguration> String toJson5(final T visConfiguration)
	{
		final var gson = new Gson();
		return gson.toJson(visConfiguration);
	}

	/**
	 * Attempts to load a config of the {@link VisConfiguration} that you
	 * pass in, for example:<br/>
	 * <code>var wcvc = loadConfig(projectPath, new WordCloudVisConfiguration());</code>
	 * <br/><br/>
	 * If the <code>visConfiguration</code> cannot be found on disk or cannot be read
	 * the returned instance will be null. You can use this method like:
	 * <code>
	 *    var config = loadConfig(projectPath, new MyVisConfig());
	 *    if (config == null)
	 *    {
	 *       ... generate defaults visConfig
	 *    }
	 * </code>
	 *
	 * @param projectPath directory holding the vis_config folder
	 * @param visConfiguration instance whose type and config name are used for loading
	 * @param <T> type of the VisConfiguration
	 * @return null if the config cannot be found or read
	 */
	@SuppressWarnings("unchecked")
	public static <T extends VisConfiguration> T loadConfig(final Path projectPath, final T visConfiguration)
	{
		T vc = null;
		final var configFile = configFile(projectPath, visConfiguration.getConfigName());
		if (configFile.toFile().exists())
		{
			try
			{
				final var sb = FileUtils2.readFile(configFile.toFile());
				final var gson = new Gson();
				// Deserialises into the runtime class of the argument, so a subclass instance
				// yields that subclass. Gson returns null for an empty file, which callers receive
				// as a missing config.
				vc = (T) gson.fromJson(sb, visConfiguration.getClass());
			}
			catch (final IOException | JsonParseException e)
			{
				// A read or parse failure is logged and null is returned, so callers fall back to defaults
				// rather than failing.
				log.error(() -> "Failed to read vis config. " + e, e);
			}
		}
		return vc;
	}

	/**
	 * Failures are logged and swallowed, so the caller never learns whether the save succeeded.
	 */
	public static <T extends VisConfiguration> void saveConfig(final Path projectPath, final T visConfiguration)
	{
		final String sb = toJson5(visConfiguration);
		try
		{
			final var configFile = configFile(projectPath, visConfiguration.getConfigName());
			FileUtils2.writeFile(configFile.toFile(), sb);
		}
		catch (final IOException e)
		{
			log.error(() -> "Failed to write vis config. " + e, e);
		}
	}

	private static Path configFile(final Path dir, final String configName)
	{
		// The name is used as the file name with no extension, for example
		// vis_config/TreeCrawlMapVisConfiguration.
		return dir.resolve("vis_config/" + configName);
	}
}
