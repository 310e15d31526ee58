/*
 * Starts a crawl session from parsed command-line options and holds the state that option handlers
 * and the job runner share. start builds the context, picks SPIDER or LIST mode, and loads the
 * crawl config and the auth config from a given path or from defaults. It then constructs the app,
 * which derives output, format, project and data-directory settings and registers one handler per
 * option. Every handler is validated first. Those whose options are present then run in
 * registration order, and the job runner starts last. A zero-permit semaphore and an error message
 * let a caller block in awaitUnlock until another thread calls unlock or setError.
 */
package uk.co.mivotor.seospider.e;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.id1193039905;
import seo.spider.config.id1432038781;
import seo.spider.config.id1575041401;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1442529552;
import seo.spider.spider.id573624955;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1053286618;
import seo.spider.ui.id1310657467;
import seo.spider.ui.id2019801722;
import seo.spider.util.id1500234459;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.e.b.id1088717679;
import uk.co.mivotor.utils.utils.id1847847967;

public final class SpiderApp {
    private static final Logger LOG = LogManager.getLogger(SpiderApp.class);
    /**
     * Startup context from which the crawl config, the results and the parsed arguments are read
     * on demand.
     */
    private id1310657467 config;
    private final id1442529552 spider;
    /**
     * Insertion-ordered, so validation and execution in start both visit handlers in the order the
     * constructor registers them.
     */
    private final LinkedHashMap<Option, uk.co.mivotor.seospider.e.b.id995128248> handlers = new LinkedHashMap<>();
    private final String outputDirectory;
    private final String outputFormat;
    private final String projectName;
    private final String dataDirectory;
    private final boolean usesFeatures;
    private final id2019801722 jobRunner;
    /**
     * Created with zero permits, so awaitUnlock blocks until unlock or setError releases a permit;
     * a release made before the wait is kept and lets the next wait pass at once.
     */
    private final Semaphore lock;
    /**
     * Set by setError and cleared by unlock; awaitUnlock reads it after acquiring, and the
     * semaphore release/acquire pair makes the write visible to the waiting thread.
     */
    private String errorMessage;

    @SneakyThrows
    private static void loadConfigFile(String path, id1310657467 context) {
        // The file is read only when this context check holds; otherwise an error is logged and no
        // exception is thrown, so startup goes on without the file.
        if (context.id185793919().id406866189()) {
            new id1575041401(context.id142006137().id142006137().id2070281971());

            try {
                // The file is loaded into the context's crawl config before the render check,
                // because that check reads the crawler mode the file may have set.
                id1575041401.id1986286646(new File(path), context.id406866189());
                checkRenderSupport(context);
            } catch (ClassNotFoundException | IOException | uk.co.mivotor.seospider.f.b.id1986286646 e) {
                throw new uk.co.mivotor.utils.a.id185793919("Failed to load config: " + e.getLocalizedMessage());
            }
        } else {
            LOG.error(uk.co.mivotor.utils.i.id1986286646.id142006137("Hsg7oIUt92CvbcvjuBj9i2zFe6Ijp5wuiyBwnzQfpe9eney3B89WkKZNhTsYXhxV48bTT6bEVg=="));
        }

    }

    @SneakyThrows
    private static void checkRenderSupport(final id1310657467 context) {
        // Only crawls in RENDER mode are checked; other modes return without probing the platform.
        SpiderCrawlConfig crawlConfig = context.id406866189().id247932021();
        if (crawlConfig.id2127871556() == CrawlerMode.RENDER) {
            uk.co.mivotor.utils.utils.id284993349 renderSupport = seo.spider.spider.b.id185793919.id1986286646_3.id1986286646(context.id142006137().id142006137().id2070281971(), context.id406866189().id185793919().id499292051());
            // A true result leads to the unsupported-platform path: the cause is logged lazily
            // through the supplier and startup is aborted.
            if (renderSupport.id406866189()) {
                LOG.error(() -> {
                    return String.format("JavaScript rendering not supported on this platform. Cause: %s", renderSupport.id());
                });
                throw new uk.co.mivotor.utils.a.id185793919("Crawl Config has JavaScript rendering set but JavaScript rendering not supported on this platform");
            }
        }

    }

    @SneakyThrows
    private static void loadAuthConfigFile(String path, id1310657467 context) {
        // Same gating as loadConfigFile: when the check fails only an error is logged, and start
        // does not fall back to the default auth config either.
        if (context.id185793919().id406866189()) {
            try {
                loadAuthFile(new File(path), context);
            } catch (IOException | ClassNotFoundException e) {
                throw new uk.co.mivotor.utils.a.id185793919("Failed to load auth config: " + e.getLocalizedMessage());
            }
        } else {
            LOG.error(uk.co.mivotor.utils.i.id1986286646.id142006137("csIRv8ONaNha2BevLO3HwqocOkVoEI8J3SYyybjENX3DL31ZRd+3w3gycmVZdeK+gemdmsULe+Hp1jbK"));
        }

    }

    private static void loadAuthFile(File file, id1310657467 context) throws IOException, ClassNotFoundException {
        new id1432038781(context.id142006137().id142006137().id2070281971());
        LOG.info("Auth config loading from: {}", file.getAbsolutePath());
        // Reads the file into the auth settings held under the crawl config.
        id1432038781.id1986286646(file, context.id406866189().id185793919().id1434253325());
    }

    @SneakyThrows
    public static SpiderApp start(id234677204 args) {
        // Timed from here until the app is constructed; the elapsed value is logged with the "App
        // started" message.
        StopWatch watch = new StopWatch();
        watch.id1986286646();
        id1500234459.id1986286646();
        // StartupHandler::new supplies the startup hooks that SeoSpider runs while building the
        // context.
        final id1310657467 context = SeoSpider.id1986286646(args, id1053286618.id1986286646(args), StartupHandler::new);
        // Presence of this option alone, with or without values, selects SPIDER mode; its absence
        // selects LIST mode.
        context.id406866189().id1986286646(context.id1986286646().id1986286646(id247932021.id142006137).isPresent() ? SpiderMode.SPIDER : SpiderMode.LIST);
        LOG.info("Config loading: {}", context.id406866189().id234677204());
        Optional configPath = Optional.empty();
        Optional configOption = context.id1986286646().id1986286646(id247932021.id499292051);
        if (configOption.isPresent()) {
            LOG.info("Started with config option");
            // Only the first value of the config option is used; any further values are ignored.
            configPath = Optional.of(((List)configOption.get()).getFirst());
        }

        if (configPath.isPresent()) {
            loadConfigFile((String)configPath.get(), context);
        } else {
            id1575041401 defaultConfig = new id1575041401(context.id142006137().id142006137().id2070281971());
            // With no config path given, the default config must load or startup stops with a
            // localized error.
            if (!defaultConfig.id1986286646(context.id406866189())) {
                throw new uk.co.mivotor.utils.a.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.defaultconfig"));
            }

            // The render check also runs on this path, so both ways of loading the config reject
            // RENDER mode where rendering is unsupported.
            checkRenderSupport(context);
        }

        LOG.info("Config loaded: {}", context.id406866189().id234677204());
        LOG.info("Auth Config loading: {}", context.id406866189().id234677204());
        Optional authConfigPath = Optional.empty();
        Optional authConfigOption = context.id1986286646().id1986286646(id247932021.id1491090013);
        if (authConfigOption.isPresent()) {
            LOG.info("Started with auth-config option");
            // As with the config option, only the first auth-config value is used.
            authConfigPath = Optional.of(((List)authConfigOption.get()).getFirst());
        }

        if (authConfigPath.isPresent()) {
            loadAuthConfigFile((String)authConfigPath.get(), context);
        } else {
            id1432038781 defaultAuthConfig = new id1432038781(context.id142006137().id142006137().id2070281971());
            LOG.info("Loading default auth config");
            // Without an auth-config option the defaults are loaded into the same auth settings;
            // failures here are not caught locally.
            defaultAuthConfig.id1986286646(context.id406866189().id185793919().id1434253325());
        }

        LOG.info("Auth Config loaded: {}", context.id406866189().id234677204());
        // Construction comes after both configs are loaded because the constructor reads the
        // context's crawl config and results.
        SpiderApp app = new SpiderApp(context);
        LOG.info("App started in {}", watch.id185793919());
        id234677204 appArgs = app.config.id1986286646();
        // All validation errors are gathered before anything runs, so a bad value in a later
        // option still stops earlier handlers from acting.
        List errors = new ArrayList();
        Iterator iterator = app.handlers.entrySet().iterator();

        // Validate every supplied option before any handler runs
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // An absent option gives an empty Optional and is skipped, while a flag with no values
            // gives an empty list and is still validated.
            Optional values = appArgs.id1986286646((Option)entry.getKey());
            values.ifPresent((optionValues) -> {
                errors.addAll(((uk.co.mivotor.seospider.e.b.id995128248)entry.getValue()).id1986286646((List)optionValues));
            });
        }

        if (!errors.isEmpty()) {
            // Example: one message from each of two handlers becomes one exception text with a
            // line break between them.
            String message = StringUtils.join(errors, System.lineSeparator());
            throw new uk.co.mivotor.utils.a.id142006137(message);
        } else {
            iterator = app.handlers.entrySet().iterator();

            // Second pass in registration order; a handler runs only for a present option and
            // receives that option's value list.
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Optional values = appArgs.id1986286646((Option)entry.getKey());
                if (values.isPresent()) {
                    LOG.info(() -> {
                        return "About to run handler: " + ((uk.co.mivotor.seospider.e.b.id995128248)entry.getValue()).id1986286646();
                    });
                    ((uk.co.mivotor.seospider.e.b.id995128248)entry.getValue()).id142006137((List)values.get());
                }
            }

            // The job runner is started only after every handler for a supplied option has run.
            app.jobRunner.id185793919();
            return app;
        }
    }

    @SneakyThrows
    private SpiderApp(id1310657467 context) {
        this.config = context;
        this.lock = new Semaphore(0);
        this.spider = id573624955.id1986286646(context.id247932021(), context.id1434253325(), new id406866189(this), context.id142006137().id142006137().id2017611188(), context.id142006137().id185793919(), context.id406866189(), "Spider", true);
        id234677204 args = context.id1986286646();
        // Without an output option the current working directory is used, since new File("")
        // resolves to it.
        String outputDir = (String)args.id1986286646(id247932021.id896187477).map(List::getFirst).orElse((new File("")).getAbsolutePath());
        // A missing directory aborts construction with an error naming the path.
        if (!uk.co.mivotor.utils.y.id499292051.id406866189(outputDir)) {
            throw new uk.co.mivotor.utils.a.id142006137("Directory does not exist: " + outputDir);
        } else {
            // The same boolean option decides whether both the output directory and the data
            // directory are passed through this transform.
            this.outputDirectory = args.id142006137(id247932021.id2017611188) ? id1847847967.id1986286646(outputDir) : outputDir;
            LOG.info("Output directory: {}", this.outputDirectory);
            // The format is lowercased, so "CSV" and "csv" are treated alike; without the option
            // it defaults to csv.
            this.outputFormat = (String)args.id1986286646(id247932021.id284993349).map((values) -> {
                return ((String)values.getFirst()).toLowerCase();
            }).orElse("csv");
            // Null when no project option is given.
            this.projectName = (String)args.id1986286646(id247932021.id1702790497).map(List::getFirst).orElse(null);
            String defaultDir = this.defaultDataDirectory();
            this.dataDirectory = args.id142006137(id247932021.id2017611188) ? id1847847967.id1986286646(defaultDir) : defaultDir;
            // The job runner receives both the possibly transformed data directory and the
            // untransformed default computed again here.
            this.jobRunner = new id2019801722(new id185793919(this), context.id1434253325(), this.outputDirectory, this.outputFormat, this.projectName, this.dataDirectory, this.defaultDataDirectory());
            // Presence of this option, not its values, installs the extra component on the job
            // runner.
            args.id1986286646(id247932021.id1088717679).ifPresent((values) -> {
                this.jobRunner.id1986286646(new uk.co.mivotor.utils.t.id1491090013());
            });
            boolean featureOption1 = args.id142006137(id247932021.id995128248);
            boolean featureOption2 = args.id142006137(id247932021.id1575318163);
            boolean featureOption3 = args.id142006137(id247932021.id1310657467);
            boolean exportOption1 = args.id142006137(id247932021.id762949364_2);
            boolean exportOption2 = args.id142006137(id247932021.id2070281971);
            boolean exportOption3 = args.id142006137(id247932021.id1042291041);
            // The raw first format value is compared, not the lowercased outputFormat, so its case
            // must match the GSHEET identifier exactly.
            boolean googleSheetsExport = args.id1986286646(id247932021.id284993349).map((values) -> {
                return Objects.equals(values.getFirst(), uk.co.mivotor.seospider.exports.id406866189.GSHEET.id1986286646());
            }).orElse(false);
            // Exports only count here when they are not written to Google Sheets
            boolean exportsUseFeatures = !googleSheetsExport && (exportOption1 || exportOption3 || exportOption2);
            // Example: with only one export option set and format GSHEET, usesFeatures is false;
            // with that export option and format csv it is true; any of the three feature options
            // makes it true whatever the format.
            this.usesFeatures = featureOption1 || featureOption2 || featureOption3 || exportsUseFeatures;
            seo.spider.a.id.id1986286646(this.config.id406866189(), new id1491090013());
            // Registration order here fixes both validation and execution order in start; this
            // first handler receives the CRAWL results view instead of the app.
            this.handlers.put(id247932021.id247932021_2, new uk.co.mivotor.seospider.e.b.id945878610(this.config.id1434253325().id1986286646(seo.spider.results.id.CRAWL)));
            this.handlers.put(id247932021.id142006137, new uk.co.mivotor.seospider.e.b.id406866189(this, new ArrayList<>()));
            this.handlers.put(id247932021.id185793919, new uk.co.mivotor.seospider.e.b.id(this));
            this.handlers.put(id247932021.id406866189, new uk.co.mivotor.seospider.e.b.id1434253325(this));
            this.handlers.put(id247932021.id, new uk.co.mivotor.seospider.e.b.id234677204(this));
            this.handlers.put(id247932021.id234677204, new uk.co.mivotor.seospider.e.b.id185793919(this));
            this.handlers.put(id247932021.id1434253325, new uk.co.mivotor.seospider.e.b.id2017611188(this));
            this.handlers.put(id247932021.id995128248, new uk.co.mivotor.seospider.e.b.id284993349(this));
            this.handlers.put(id247932021.id762949364_2, new uk.co.mivotor.seospider.e.b.id896187477(this));
            this.handlers.put(id247932021.id1042291041, new uk.co.mivotor.seospider.e.b.id142006137(this));
            this.handlers.put(id247932021.id2070281971, new id1088717679(this));
            this.handlers.put(id247932021.id1575318163, new uk.co.mivotor.seospider.e.b.id499292051(this));
            this.handlers.put(id247932021.id1310657467, new uk.co.mivotor.seospider.e.b.id247932021(this));
            this.handlers.put(id247932021.id1248119542, new uk.co.mivotor.seospider.e.b.id1702790497(this));
            this.handlers.put(id247932021.id1432038781, new uk.co.mivotor.seospider.e.b.id1491090013(this));
        }
    }

    public final id1310657467 getConfig() {
        return this.config;
    }

    public final id1442529552 getSpider() {
        return this.spider;
    }

    public final id1193039905 getCrawlConfig() {
        return this.config.id406866189();
    }

    public final String getOutputDirectory() {
        return this.outputDirectory;
    }

    public final String getOutputFormat() {
        return this.outputFormat;
    }

    public final String getProjectName() {
        return this.projectName;
    }

    public final String getDataDirectory() {
        return this.dataDirectory;
    }

    public final boolean isUsesFeatures() {
        return this.usesFeatures;
    }

    public final id1801461608 getResults() {
        return this.config.id1434253325();
    }

    public final id2019801722 getJobRunner() {
        return this.jobRunner;
    }

    public final String getOptionA() {
        return this.getOptionValue(id247932021.id1500234459);
    }

    public final String getOptionB() {
        return this.getOptionValue(id247932021.id575491747);
    }

    public final boolean hasOptionA() {
        // Tests only whether the option was supplied; its values are not read.
        return this.config.id1986286646().id142006137(id247932021.id945878610);
    }

    public final boolean hasOptionB() {
        // The same option that switches the directory transform in the constructor.
        return this.config.id1986286646().id142006137(id247932021.id2017611188);
    }

    public final seo.spider.ui.f.id247932021 getCrawlSettings() {
        // Built anew on each call from the job runner, the crawl config and the CRAWL results.
        return seo.spider.ui.f.id247932021.id1986286646(this.jobRunner, this.config.id406866189().id142006137(), seo.spider.results.id.CRAWL);
    }

    public final seo.spider.ui.f.id1575041401 getCrawlFilter() {
        return seo.spider.ui.f.id1575041401.id1986286646(this.jobRunner, seo.spider.results.id.CRAWL);
    }

    // Blocks until unlock() or setError() is called; rethrows the recorded error, if any
    @SneakyThrows
    public final void awaitUnlock() {
        // acquireUninterruptibly keeps waiting through interrupts, so only a release ends the
        // wait.
        this.lock.acquireUninterruptibly();
        if (this.errorMessage != null) {
            throw new uk.co.mivotor.utils.a.id142006137(this.errorMessage);
        }
    }

    public final void unlock() {
        // Cleared before releasing, so the woken waiter does not rethrow an error left from an
        // earlier round.
        this.errorMessage = null;
        this.lock.release();
    }

    public final void setError(final String message) {
        // The message is stored before the release so the waiter finds it; null is rejected
        // because a null message would read as success.
        this.errorMessage = Objects.requireNonNull(message);
        this.lock.release();
    }

    private String getOptionValue(Option option) {
        // An empty string, not null, when the option is absent, which lets defaultDataDirectory
        // drop that part.
        String value = "";
        Optional values;
        if ((values = this.config.id1986286646().id1986286646(option)).isPresent()) {
            value = (String)((List)values.get()).getFirst();
        }

        return value;
    }

    private String defaultDataDirectory() {
        // Path parts in order: a base directory, then option B's value, then option A's value.
        ArrayList<String> parts = new ArrayList<>(List.of(uk.co.mivotor.utils.r.a.id945878610.id1986286646(), this.getOptionB(), this.getOptionA()));
        // Example: parts [base, "", "site"] become [base, "site"] and join to base, separator,
        // site; with both options absent the result is the base alone.
        parts.removeIf(String::isEmpty);
        return String.join(File.separator, parts);
    }
}
