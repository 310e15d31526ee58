/*
 * Sends each parsed command-line option to a fixed set of handlers, then decides between loading
 * the spider and auth config and opening a crawl file given as a bare argument. Handlers share
 * state through this controller's package fields (app, args, mainWindow, taskName) and call back
 * into initAuth or loadConfiguration. For every matching option, executeDefault runs before
 * execute, so a handler's validation can throw before its action runs. Spider and auth config are
 * both loaded only when no file is being opened and no crawl-command option is present.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.ConfigFileDialog;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.SpiderConfigDialog;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.utils.bg.controls.SplashPreloader;
import uk.co.mivotor.utils.utils.GuiTests;

public class CliController {

    static final Logger log = LogManager.getLogger(CliController.class);

    final SpiderContext app;
    final CliArguments args;
    final MainWindowController mainWindow;
    /**
     * Set by TaskNameHandler from the task-name option; stays empty when that option is absent.
     */
    String taskName = "";
    String configPath = "";
    /**
     * Handlers are matched by Option equality. Run order follows the order of options in args, not
     * this list.
     */
    private final List<CommandLineOption> handlers = List.of(
            new TaskNameHandler(this),
            new ProjectNameOption(this),
            new CrawlCommand(this),
            new CrawlListOption(this),
            new SitemapCrawlCommand(this),
            new CrawlSitemapListCommand(this),
            new GoogleSheetCrawlOption(this),
            new CrawlCompareCommand(this),
            new CompareCrawlsHandler(this),
            new LoadCrawlHandler(this),
            new ResumeCrawlHandler(this)
    );
    private final Refreshable3 authManager;

    /**
     * args is the same object that getConfigOption and getAuthConfigOption read, both being taken
     * from app.getSpiderConfig().
     */
    public CliController(SpiderContext app, MainWindowController mainWindow, Refreshable3 authManager) {
        this.app = app;
        this.args = app.getSpiderConfig();
        this.mainWindow = mainWindow;
        this.authManager = authManager;
    }


    public final void getOption() {
        boolean mayBeLoadCrawlFromFIle = false;

        for (Option o : args.getOptions()) {
            for (CommandLineOption handler : handlers) {
                if (o.equals(handler.getOption())) {
                    // Both calls get the same values. An exception from executeDefault, such as a
                    // ConfigException from a validator, stops the loop before execute and any
                    // later options.
                    handler.executeDefault(o.getValues());
                    handler.execute(o.getValues());
                }
            }
        }

        // A bare file argument is acted on only when no options at all were given. For example,
        // one file path alone sets the flag, but adding any option means bare arguments are
        // ignored here.
        if (args.getOptions().isEmpty() && !args.getArgs().isEmpty()) {
            mayBeLoadCrawlFromFIle = true;
        }
        // Outside GUI tests on macOS the file path is skipped here, because it arrives through the
        // macOS open-file handler, as the log says.
        if (mayBeLoadCrawlFromFIle && SystemUtils.IS_OS_MAC_OSX && !GuiTests.areRunning()) {
            log.info("Ignoring command line argument to load crawl file on macOS, this will come via the MacOSOpenFileHandler");
            mayBeLoadCrawlFromFIle = false;
        }

        // When a crawl-command option is present, this method loads no config. When a file is
        // opened, only auth is initialised below, not the spider config.
        if (!mayBeLoadCrawlFromFIle && !CliOptions.crawlCommandOptions().stream().anyMatch(args::hasOption)) {
            loadConfiguration();
        }

        if (mayBeLoadCrawlFromFIle) {
            initAuth();
            // Only the first bare argument is opened, and the completion callback does nothing.
            mainWindow.openFile(new File(args.getArgs().get(0)), () -> {});
        }
    }

    /**
     * Spider config is loaded before auth config and the auth refresh.
     */
    final void loadConfiguration() {
        loadConfig();
        initAuth();
    }

    /**
     * The auth config must be loaded before authManager.refresh(). LoadCrawlHandler and
     * ResumeCrawlHandler call this before opening a file.
     */
    final void initAuth() {
        loadAuthConfig();
        authManager.refresh();
    }

    private void loadConfig() {
        // The override mode is logged before and after, so a log shows whether loading changed it.
        log.info("Config loading: {}", app.getConfigOverride().getMode());
        Optional<String> configPath = getConfigOption();
        if (configPath.isPresent()) {
            loadConfigFile(configPath.get());
        } else {
            loadDefaultConfig();
        }
        log.info("Config loaded: {}", app.getConfigOverride().getMode());
    }

    private void loadDefaultConfig() {
        // Defaults are written into the config override, the same object loadConfigFile fills from
        // a file.
        new SpiderConfigDialog(app.getBootstrapConfig().workspace().getProductDir(), SplashPreloader.getStage())
                .loadDefaults(app.getConfigOverride());
    }

    /**
     * A config file named on the command line is ignored without an active licence, and the
     * current config stays as is.
     */
    private void loadConfigFile(String filename) {
        if (app.getUserPrefs().isActive()) {
            new SpiderConfigDialog(app.getBootstrapConfig().workspace().getProductDir(), SplashPreloader.getStage())
                    .loadConfig(new File(filename), app.getConfigOverride());
        }
    }

    /**
     * Only the first value of the config option is used, and any further values are ignored.
     */
    private Optional<String> getConfigOption() {
        Optional<String> configOption = Optional.empty();
        Optional<List<String>> config = app.getSpiderConfig()
                .getOptionValues(CliOptions.configOption);

        if (config.isPresent()) {
            log.info("Started with config option");
            configOption = Optional.of(config.get().get(0));
        }
        return configOption;
    }

    private void loadAuthConfig() {
        log.info("Auth Config loading: {}", app.getConfigOverride().getMode());
        Optional<String> configPath = getAuthConfigOption();
        if (configPath.isPresent()) {
            loadAuthConfigFile(configPath.get());
        } else {
            loadDefaultAuthConfig();
        }
        log.info("Auth Config loaded: {}", app.getConfigOverride().getMode());
    }

    private Optional<String> getAuthConfigOption() {
        Optional<String> configOption = Optional.empty();
        Optional<List<String>> config = app.getSpiderConfig().getOptionValues(CliOptions.authConfigOption);

        if (config.isPresent()) {
            log.info("Started with auth-config option");
            configOption = Optional.of(config.get().get(0));
        }
        return configOption;
    }

    /**
     * As with the spider config, a named auth file is loaded only with an active licence.
     */
    private void loadAuthConfigFile(String filename) {
        if (app.getUserPrefs().isActive()) {
            loadAuthConfigFrom(new File(filename));
        }
    }

    private void loadAuthConfigFrom(File file) {
        // Loads into the auth config held in the override's exclude config, the same target that
        // loadDefaultAuthConfig fills with defaults.
        ConfigFileDialog authConfigLoader = new ConfigFileDialog(app.getBootstrapConfig().workspace().getProductDir(), SplashPreloader.getStage());
        log.info("Auth config loading from: {}", file.getAbsolutePath());
        authConfigLoader.loadConfig(file, app.getConfigOverride().getExcludeConfig().getAuthConfig());
    }

    private void loadDefaultAuthConfig() {
        ConfigFileDialog authConfigLoader = new ConfigFileDialog(app.getBootstrapConfig().workspace().getProductDir(), SplashPreloader.getStage());
        log.info("Loading default auth config");
        authConfigLoader.loadDefaults(app.getConfigOverride().getExcludeConfig().getAuthConfig());
    }

    /**
     * Every parse failure becomes an unchecked AssertionError that carries only the message. A
     * relative string such as "page.html" parses as a URI but fails toURL with
     * IllegalArgumentException because it is not absolute.
     */
    static URL toUrl(String url) {
        try {
            return new URI(url).toURL();
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            throw new AssertionError(e.getMessage());
        }
    }
}
