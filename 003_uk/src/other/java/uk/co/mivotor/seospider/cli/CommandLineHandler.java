/*
 * Maps the recognised command-line options to deferred actions on the crawl controller and then
 * runs those actions in a fixed order. The constructor registers one DeferredArrayNotifier per
 * option in a LinkedHashMap. run() first gives each supplied option's values to its notifier, then
 * calls fire() on every notifier in the order they were registered. Because of that order, the
 * task and project name handlers run before the crawl handlers that read the shared task and
 * project properties. Each crawl handler loads the main and auth configs just before it starts.
 * When no crawl option was given, run() loads the configs itself, and a lone positional argument
 * with no options is opened as a crawl file.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.AuthConfigFileHandler;
import seo.spider.ui.ConfigFileDialog;
import seo.spider.ui.ConfigManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderLauncher;
import seo.spider.ui.ViewCallbacks;

import uk.co.mivotor.utils.ui.controls.SplashPreloader;
import uk.co.mivotor.utils.utils.Environment;

public class CommandLineHandler
{

	private final CommandLineArguments commandLine;

	private final MainWindowController crawlController;

	/**
	 * Insertion order is what run() iterates, so TASK_NAME and PROJECT_NAME must stay registered
	 * before the crawl entries that read their properties.
	 */
	private final LinkedHashMap<Option, DeferredArrayNotifier<String>> handlers = new LinkedHashMap<>();

	private final SpiderLauncher app;

	private final ViewCallbacks uiStarter;

	public CommandLineHandler(SpiderLauncher app, MainWindowController crawlController, ViewCallbacks callbacks)
	{
		this.app = app;
		this.commandLine = app.getLaunchConfig();
		this.crawlController = crawlController;

		// Holds the task name for the crawl handlers; it stays empty when the task name option is
		// absent, and that empty value is what gets passed to the crawl.
		SimpleStringProperty task = new SimpleStringProperty("");
		handlers.put(CliOptions.TASK_NAME, new DeferredArrayNotifier<>(args -> {
			log.info("Started with task_name option");
			// Uses only the first value, so the option must carry at least one value.
			task.set(args[0]);
		}));

		SimpleStringProperty project = new SimpleStringProperty("");
		handlers.put(CliOptions.PROJECT_NAME, new DeferredArrayNotifier<>(args -> {
			log.info("Started with project_name option");
			project.set(args[0]);
		}));

		// Unlike the other crawl options, this one calls showCrawlPanel rather than
		// prepareForCrawl, and it passes the start address on as a raw string without going
		// through toUrl.
		handlers.put(CliOptions.CRAWL, new DeferredArrayNotifier<>(args -> {
			log.info("Started with crawl option");
			crawlController.showCrawlPanel();
			// Configs are loaded here rather than up front, so the crawl starts with the config
			// named by the config and auth config options.
			loadAllConfigs();
			crawlController.startCrawl(args[0], project.get(), task.get());
		}));
		handlers.put(CliOptions.CRAWL_LIST, new DeferredArrayNotifier<>(args -> {
			log.info("Started with crawl-list option");
			crawlController.prepareForCrawl();
			loadAllConfigs();
			File file = new File(args[0]);
			crawlController.startListCrawl(file, project.get(), task.get());
		}));
		handlers.put(CliOptions.CRAWL_SITEMAP, new DeferredArrayNotifier<>(args -> {
			log.info("Started with crawl-sitemap option");
			crawlController.prepareForCrawl();
			loadAllConfigs();
			crawlController.startSitemapCrawl(toUrl(args[0]), project.get(), task.get());
		}));
		handlers.put(CliOptions.CRAWL_SITEMAP_LIST, new DeferredArrayNotifier<>(args -> {
			log.info("Started with crawl-sitemap-list option");
			crawlController.prepareForCrawl();
			loadAllConfigs();
			File folder = new File(args[0]);
			crawlController.startSitemapListCrawl(folder, project.get(), task.get());
		}));
		handlers.put(CliOptions.CRAWL_GOOGLE_SHEET, new DeferredArrayNotifier<>(args -> {
			log.info("Started with crawl-google-sheet option");
			crawlController.prepareForCrawl();
			loadAllConfigs();
			// Needs two values: the first is passed through unchanged and the second must parse as
			// an absolute URL, or toUrl throws.
			crawlController.startGoogleSheetCrawl(args[0], toUrl(args[1]), project.get(), task.get());
		}));
		handlers.put(CliOptions.LOAD_CRAWL, new DeferredArrayNotifier<>(args -> {
			log.info("Started with load-crawl option");
			// The name is resolved first as a path as given and then under the instance data
			// folder. This branch loads no configs itself, so run() loads them afterwards when no
			// crawl option is present.
			crawlController.loadFile(FileResolver.resolveFile(app.getSpider().getProductDirs(), args[0]), () -> {
			});
		}));
		this.uiStarter = callbacks;
	}

	public final void run()
	{
		// Only options that have a registered handler receive values; any other parsed option is
		// skipped here.
		for (Option option : commandLine.getOptions())
		{
			DeferredArrayNotifier<String> notifier;
			if ((notifier = handlers.get(option)) != null)
			{
				notifier.setValues(option.getValues());
			}
		}
		// Fires in registration order, not in the order the options appeared on the command line.
		for (DeferredArrayNotifier<String> notifier : handlers.values())
		{
			notifier.fire();
		}

		// True when none of the five crawl options was given. In that case no crawl handler has
		// loaded the configs, so they are loaded below instead.
		boolean crawlJob = Stream.of(CliOptions.CRAWL, CliOptions.CRAWL_LIST, CliOptions.CRAWL_SITEMAP,
			CliOptions.CRAWL_SITEMAP_LIST, CliOptions.CRAWL_GOOGLE_SHEET).noneMatch(commandLine::hasOption);
		if (crawlJob)
		{
			loadAllConfigs();
		}

		// Only a bare file argument was given, so open it as a crawl file
		if (commandLine.getOptions().isEmpty() && !commandLine.getArgs().isEmpty())
		{
			// On macOS, when not launched from the app bundle, the file argument is left for the
			// macOS open-file handler named in the log message.
			if (SystemUtils.IS_OS_MAC_OSX && !Environment.isLaunchedFromAppBundle())
			{
				log.info("Ignoring command line argument to load crawl file on macOS, this will come via the MacOSOpenFileHandler");
				return;
			}

			// Only the first positional argument is opened; any further arguments are ignored.
			crawlController.loadFile(new File(commandLine.getArgs().get(0)), () -> {
			});
		}
	}

	/**
	 * Loads the main config, then the auth config into the default config's auth settings, and
	 * only then resets the view callbacks, so the reset sees both.
	 */
	private void loadAllConfigs()
	{
		loadConfig();
		loadAuthConfig();
		this.uiStarter.reset();
	}

	/**
	 * If a config option was supplied, its file is used; otherwise the default config goes through
	 * ConfigFileDialog.load.
	 */
	private void loadConfig()
	{
		log.info("Config loading: {}", app.getDefaultConfig().getPath());
		Optional<String> configPath = findConfigOption();
		if (configPath.isPresent())
		{
			loadConfigFile(configPath.get());
		}
		else
		{
			loadDefaultConfig();
		}
		log.info("Config loaded: {}", app.getDefaultConfig().getPath());
	}

	private void loadDefaultConfig()
	{
		new ConfigFileDialog(app.getSpider().getStage().getWindow(), SplashPreloader.getSplashStage()).load(app.getDefaultConfig());
	}

	private void loadConfigFile(String configPath)
	{
		// When options are disabled, nothing is loaded at all, including the default config,
		// because the else branch in loadConfig is not taken.
		if (app.getOptions().isEnabled())
		{
			new ConfigFileDialog(app.getSpider().getStage().getWindow(), SplashPreloader.getSplashStage())
				.saveTo(new File(configPath), app.getDefaultConfig());
		}
	}

	/**
	 * Returns the first value of the config option, or empty when the option was not given.
	 */
	private Optional<String> findConfigOption()
	{
		Optional<String> configPath = Optional.empty();
		Optional<List<String>> fileName;
		if ((fileName = app.getLaunchConfig().getOptionValues(CliOptions.CONFIG)).isPresent())
		{
			log.info("Started with config option");
			configPath = Optional.of(fileName.get().get(0));
		}
		return configPath;
	}

	private void loadAuthConfig()
	{
		log.info("Auth Config loading: {}", app.getDefaultConfig().getPath());
		// Follows the same choice as loadConfig: an auth config option file if one was given,
		// otherwise the default auth settings.
		Optional<String> configPath = findAuthConfigOption();
		if (configPath.isPresent())
		{
			loadAuthConfigFile(configPath.get());
		}
		else
		{
			loadDefaultAuthConfig();
		}
		log.info("Auth Config loaded: {}", app.getDefaultConfig().getPath());
	}

	private Optional<String> findAuthConfigOption()
	{
		Optional<String> configPath = Optional.empty();
		Optional<List<String>> fileName;
		if ((fileName = app.getLaunchConfig().getOptionValues(CliOptions.AUTH_CONFIG)).isPresent())
		{
			log.info("Started with auth-config option");
			configPath = Optional.of(fileName.get().get(0));
		}
		return configPath;
	}

	private void loadAuthConfigFile(String value)
	{
		// Uses the same isEnabled guard as loadConfigFile: with options disabled, a supplied auth
		// config file leads to no load at all.
		if (app.getOptions().isEnabled())
		{
			loadAuthConfigFile(new File(value));
		}
	}

	private void loadAuthConfigFile(File configFile)
	{
		ConfigManager manager = new AuthConfigFileHandler(
			app.getSpider().getStage().getWindow(),
			SplashPreloader.getSplashStage()
		);
		log.info("Auth config loading from: {}", configFile.getAbsolutePath());
		// Reads the file into the settings object held by the default config's auth config.
		manager.loadConfig(configFile, app.getDefaultConfig().getAuthConfig().getSettings());
	}

	private void loadDefaultAuthConfig()
	{
		ConfigManager manager = new AuthConfigFileHandler(
			app.getSpider().getStage().getWindow(),
			SplashPreloader.getSplashStage()
		);
		log.info("Loading default auth config");
		// Applies the current auth settings without reading any file.
		manager.applyConfig(app.getDefaultConfig().getAuthConfig().getSettings());
	}

	/**
	 * Converts through URI first. For example, the input foo parses as a URI, but toURL throws
	 * IllegalArgumentException because the URI is not absolute, and text containing a space fails
	 * with URISyntaxException. Each failure is rethrown as an AssertionError carrying only the
	 * message, which is an Error rather than an Exception.
	 */
	private static URL toUrl(String parameter)
	{
		try
		{
			return new URI(parameter).toURL();
		}
		catch (MalformedURLException e)
		{
			throw new AssertionError(e.getMessage());
		}
		catch (URISyntaxException e)
		{
			throw new AssertionError(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new AssertionError(e.getMessage());
		}
	}

	/**
	 * Static, so it is ready before the constructor's lambdas log through it.
	 */
	private static final Logger log = LogManager.getLogger(CommandLineHandler.class);

}
