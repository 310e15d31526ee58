/*
 * Turns the parsed command line into app actions. The constructor registers one handler per
 * supported option, and run first hands each present option its values, then invokes the handlers.
 * The task-name and project-name handlers write into two SimpleStringProperty values that the
 * crawl handlers read when they start. Loading configurations reads the general config, then the
 * auth config, each from its option path or from defaults, and finally calls window.id406866189().
 */
package uk.co.mivotor.seospider.e;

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

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id1200848637;
import seo.spider.ui.id1310657467;
import seo.spider.ui.id1426977862;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.utils.V.a.id2127871556;
import uk.co.mivotor.utils.utils.id1193039905;

/**
 * Handles a parsed command line instance and allows the configurations to be loaded and to trigger crawls.
 * Each Option is bound to an OptionHandler which stores the option's arguments; all handlers whose
 * option was given are invoked afterwards in registration order.
 * <p>
 * Every crawl option loads the configurations before starting its crawl. When no crawl option is
 * given, the configurations are loaded once after all handlers have run.
 * <p>
 * A lone file argument without any options opens a saved crawl. On macOS this is usually left to the
 * MacOSOpenFileHandler, so the argument is ignored there.
 */
public class CommandLineHandler {

    private static final Logger LOGGER = LogManager.getLogger(CommandLineHandler.class);
    private final id1310657467 context;
    private final id234677204 cmdLine;
    private final id1826366424 app;
    /**
     * Insertion order is invocation order, since run walks handlers.values(). A crawl handler
     * registered before the naming handlers would read empty names.
     */
    private final LinkedHashMap<Option, OptionHandler<String, uk.co.mivotor.utils.a.id142006137>> handlers =
            new LinkedHashMap<>();
    private final id1777415759 window;

    public CommandLineHandler(id1310657467 context,
                              id1826366424 app,
                              id1777415759 window) {
        this.context = context;
        this.cmdLine = context.id1986286646();

        this.app = app;
        // Starts as an empty string, so a crawl without the task_name option passes "" as its task
        // name; the project name works the same way inside List.of.
        SimpleStringProperty taskName = new SimpleStringProperty("");
        handlers.put(id247932021.id1500234459,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with task_name option");
                    taskName.set(args[0]);
                }));

        SimpleStringProperty projectName = new SimpleStringProperty("");
        handlers.put(id247932021.id575491747,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with project_name option");
                    projectName.set(args[0]);
                }));

        handlers.put(id247932021.id142006137,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with crawl option");

                    // Each crawl handler prepares the app, loads configurations and then starts
                    // the crawl from args[0]. This one calls app.id1193039905() where the others
                    // call app.id1432038781().
                    app.id1193039905();
                    loadConfigurations();
                    app.id1986286646(args[0], List.of(projectName.get()), taskName.get());
                }));

        handlers.put(id247932021.id185793919,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with crawl-list option");

                    app.id1432038781();
                    loadConfigurations();
                    File listFile = new File(args[0]);
                    app.id1986286646(listFile, List.of(projectName.get()), taskName.get());
                }));

        handlers.put(id247932021.id406866189,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with crawl-sitemap option");

                    app.id1432038781();
                    loadConfigurations();
                    app.id1986286646(toUrl(args[0]), List.of(projectName.get()), taskName.get());
                }));

        handlers.put(id247932021.id,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with crawl-sitemap-list option");

                    app.id1432038781();
                    loadConfigurations();
                    File listFile = new File(args[0]);
                    app.id142006137(listFile, List.of(projectName.get()), taskName.get());
                }));

        handlers.put(id247932021.id234677204,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with crawl-google-sheet option");

                    app.id1432038781();
                    loadConfigurations();
                    // Needs two values: args[0] is passed as a string and args[1] goes through
                    // toUrl, so a malformed second value fails before the crawl call.
                    app.id1986286646(args[0], toUrl(args[1]),
                            List.of(projectName.get()), taskName.get());
                }));

        handlers.put(id247932021.id1434253325,
                new OptionHandler<>(args -> {
                    LOGGER.info("Started with load-crawl option");
                    // Loads no configurations itself. The path is used as given if that file
                    // exists, otherwise it is resolved by FileLocator. As this is not a crawl
                    // option, run loads configurations only after this load has started.
                    app.id1986286646(FileLocator.resolve(context.id142006137().id185793919(), args[0]),
                            () -> { });
                }));

        this.window = window;
    }

    public final void run() {

        // Only options with a registered handler are recorded; any other parsed option is ignored.
        cmdLine.id1986286646()
                .forEach(option -> {
                    OptionHandler<String, uk.co.mivotor.utils.a.id142006137> optionHandler = handlers.get(option);
                    if (optionHandler != null) {
                        optionHandler.setArgs(option.getValues());
                    }
                });
        // Handlers whose option was absent never got args, so their invoke does nothing. An
        // exception from one action stops the remaining handlers and leaves run.
        handlers.values().forEach(OptionHandler::invoke);

        // When none of the five crawl options is present, configurations are loaded once here, so
        // runs with only naming or load-crawl options are still configured.
        if (Stream.of(id247932021.id142006137, id247932021.id185793919,
                            id247932021.id406866189, id247932021.id,
                            id247932021.id234677204)
                .noneMatch(cmdLine::id142006137)) {
            loadConfigurations();
        }

        // a lone file argument without options opens a saved crawl
        if (cmdLine.id1986286646().isEmpty() && !cmdLine.id142006137().isEmpty()) {
            // When id1193039905.id1986286646() returns true, the macOS skip does not apply and the
            // file is opened as on other systems.
            if (SystemUtils.IS_OS_MAC_OSX && !id1193039905.id1986286646()) {
                LOGGER.info("Ignoring command line argument to load crawl file on macOS, "
                        + "this will come via the MacOSOpenFileHandler");
                return;
            }
            // Only the first positional argument is used, and its path is taken as given, without
            // FileLocator.
            app.id1986286646(new File(cmdLine.id142006137().get(0)), () -> { });
        }
    }

    /**
     * Each crawl handler calls this, so two crawl options load everything twice.
     */
    private void loadConfigurations() {
        loadConfig();
        loadAuthConfig();
        window.id406866189();
    }

    private void loadConfig() {
        LOGGER.info("Config loading: {}", context.id406866189().id234677204());
        // A config option's path replaces the default entirely; the default is loaded only when
        // the option is absent.
        Optional<String> config = findConfigOption();
        if (config.isPresent()) {
            loadConfig(config.get());
        } else {
            loadDefaultConfig();
        }

        LOGGER.info("Config loaded: {}", context.id406866189().id234677204());
    }

    private void loadDefaultConfig() {
        id1200848637 loader =
                new id1200848637(context.id142006137().id142006137().id2070281971(),
                        id2127871556.id1986286646());
        loader.id1986286646(context.id406866189());
    }

    /**
     * Loads nothing, not even defaults, when context.id185793919().id406866189() is false, so a
     * given config path can leave the settings untouched.
     */
    private void loadConfig(String path) {
        if (context.id185793919().id406866189()) {
            id1200848637 loader =
                    new id1200848637(context.id142006137().id142006137().id2070281971(),
                            id2127871556.id1986286646());
            loader.id1986286646(new File(path), context.id406866189());
        }
    }

    /**
     * Only the first value given for the config option is used.
     */
    private Optional<String> findConfigOption() {
        Optional<String> option = Optional.empty();
        Optional<List<String>> value = context.id1986286646().id1986286646(id247932021.id499292051);
        if (value.isPresent()) {
            LOGGER.info("Started with config option");
            option = Optional.of(value.get().get(0));
        }
        return option;
    }

    private void loadAuthConfig() {
        LOGGER.info("Auth Config loading: {}", context.id406866189().id234677204());
        Optional<String> config = findAuthConfigOption();
        if (config.isPresent()) {
            loadAuthConfig(config.get());
        } else {
            loadDefaultAuthConfig();
        }

        LOGGER.info("Auth Config loaded: {}", context.id406866189().id234677204());
    }

    private Optional<String> findAuthConfigOption() {
        Optional<String> option = Optional.empty();
        Optional<List<String>> value = context.id1986286646().id1986286646(id247932021.id1491090013);
        if (value.isPresent()) {
            LOGGER.info("Started with auth-config option");
            option = Optional.of(value.get().get(0));
        }
        return option;
    }

    /**
     * Same check as loadConfig(String): when it is false, the auth path is ignored and no default
     * is loaded.
     */
    private void loadAuthConfig(String pathString) {
        if (context.id185793919().id406866189()) {
            loadAuthConfig(new File(pathString));
        }
    }

    private void loadAuthConfig(File file) {
        seo.spider.ui.id185793919 loader = new id1426977862(
                context.id142006137().id142006137().id2070281971(), id2127871556.id1986286646());
        LOGGER.info("Auth config loading from: {}", file.getAbsolutePath());
        loader.id1986286646(file,
                context.id406866189().id185793919().id1434253325());
    }

    private void loadDefaultAuthConfig() {
        seo.spider.ui.id185793919 loader = new id1426977862(
                context.id142006137().id142006137().id2070281971(), id2127871556.id1986286646());
        LOGGER.info("Loading default auth config");
        loader.id1986286646(
                context.id406866189().id185793919().id1434253325());
    }

    /**
     * Parses through URI first, so a string without a scheme such as "example.com" makes toURL
     * throw IllegalArgumentException. Every failure is rethrown as id142006137 carrying only the
     * original message.
     */
    @SneakyThrows
    private static URL toUrl(String s) {
        try {
            return new URI(s).toURL();
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            throw new uk.co.mivotor.utils.a.id142006137(e.getMessage());
        }
    }

}
