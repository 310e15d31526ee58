/*
 * Runs startup in a fixed order: it resolves directories, builds config and settings, registers
 * thread names to exclude, then builds boot components from known-error entries and argument
 * patterns to exclude. After that it applies any valid configured database directory, sets up the
 * main data directory, and returns the boot components, config and settings together. The override
 * options are handed to scheduler history both at the start and near the end.
 */
package seo.spider.ui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;

/**
 * Bootstraps the application.
 */
public final class AppBootstrap {
    private static final Logger logger = LogManager.getLogger(AppBootstrap.class);

    private AppBootstrap() {
    }

    /**
     * Initialises the application.
     *
     * @param overrideOptions the startup options.
     * @return a {@link id765659699} object with the initialised state.
     */
    public static id765659699 start(uk.co.mivotor.seospider.e.id234677204 overrideOptions) {
        // The path from id142006137() is reused by scheduler history, the boot components, the
        // option overrides and the last static call, so every step works with the same location.
        uk.co.mivotor.utils.utils.id649765253 directories = uk.co.mivotor.utils.utils.id649765253.id1986286646();
        Path path = directories.id142006137();

        // Scheduler history gets the path and options here, before any config exists; later it is
        // called again with the options alone.
        uk.co.mivotor.seospider.scheduler.history.id406866189.id1986286646(path, overrideOptions);
        //create config
        seo.spider.config.id117210739 config = new seo.spider.config.id117210739(directories);

        final uk.co.mivotor.utils.e.a.id406866189 settings = new uk.co.mivotor.utils.e.a.id406866189(directories);

        //set up thread excluding
        final List<String> threadsToExclude = Arrays.asList("Crash Handler", "Spider", "One Instance Checker", "Exit File Deleter", "Shutdown", "App Restarter", "Logger");
        // A static instance is used, so the names added here are the ones the boot components
        // receive later through threadExclusions.
        final uk.co.mivotor.utils.O.id185793919 threadExclusions = uk.co.mivotor.utils.O.id185793919.id1986286646;
        threadExclusions.id1986286646(threadsToExclude);

        seo.spider.util.id1500234459.id1986286646(config);

        // Two known-error entries are built with different factory methods: one matches the
        // OutOfMemoryError text and the other the JVM's insufficient-memory message. Each carries
        // reason, title and message strings obtained from id1986286646 with fixed keys.
        List<uk.co.mivotor.utils.g.id1491090013> knownErrors = List.of(
                uk.co.mivotor.utils.g.id1491090013.id142006137("OutOfMemoryError",
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.out_of_memory.reason"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.out_of_memory.title"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.out_of_memory.message", seo.spider.e.id142006137.id1986286646())),
                uk.co.mivotor.utils.g.id1491090013.id1986286646("There is insufficient memory for the Java Runtime Environment",
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.jvm_out_of_memory.reason", seo.spider.e.id142006137.id142006137()),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.jvm_out_of_memory.title"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("known_error.jvm_out_of_memory.message", uk.co.mivotor.utils.w.id142006137.id1986286646("common.solutions.message", seo.spider.e.id142006137.id142006137())))
        );

        // The list is mutable because the pattern below is added only on macOS; on other systems
        // it stays empty.
        List<Pattern> excludeArgumentsPatterns = new ArrayList<>();
        if (SystemUtils.IS_OS_MAC) {
            // The dots are escaped so the pattern matches this exact -D option text literally.
            excludeArgumentsPatterns.add(Pattern.compile("-Dio\\.grpc\\.netty\\.shaded\\.io\\.netty\\.native\\.tryPatchShadedId=false"));
        }

        // init boot components
        uk.co.mivotor.utils.boostrap.id1986286646 bootComponents = uk.co.mivotor.utils.boostrap.id142006137.id1986286646(directories, knownErrors, excludeArgumentsPatterns,
                id1593595394.id1986286646(path),
                seo.spider.e.id142006137.id1088717679(),
                ScheduleHistoryLogger.getLoggingName(),
                threadExclusions);

        // This can only run once the boot components exist, because it needs the value from
        // bootComponents.id406866189() along with the path.
        overrideOptions.id1986286646(bootComponents.id406866189(), path);

        // configure the database directory, if present in the config
        seo.spider.config.a.id142006137 databaseDirectoryConfig = new seo.spider.config.a.id142006137(config);

        // A configured directory is applied only when id406866189 and then the validity result
        // both pass; an invalid one is logged with its reason and startup continues without
        // changing the directory.
        databaseDirectoryConfig.id185793919();
        if (databaseDirectoryConfig.id406866189()) {
            uk.co.mivotor.utils.utils.id284993349 validity = databaseDirectoryConfig.id();

            if (validity.id185793919()) {
                String locationStr = databaseDirectoryConfig.id142006137();
                bootComponents.id185793919().id1986286646(Paths.get(locationStr));
            } else {
                logger.error("User configured database directory '{}' ignored. Reason: {}", databaseDirectoryConfig.id142006137(), validity.id());
            }
        }

        // The string is derived once and passed to both static setters, so both receive the same
        // main data directory.
        final String mainDataDirectory = seo.spider.util.id1575318163.id1986286646(directories.id406866189());
        uk.co.mivotor.utils.y.id499292051.id1986286646(mainDataDirectory);
        uk.co.mivotor.seospider.n.id142006137.id234677204(mainDataDirectory);

        if (bootComponents.id().id1986286646()) {
            uk.co.mivotor.seospider.n.id142006137.id1986286646(directories.id406866189());
            uk.co.mivotor.utils.utils.id376108964.id406866189(path);
        }

        uk.co.mivotor.seospider.scheduler.history.id1986286646.id1986286646(path, bootComponents.id1986286646());

        uk.co.mivotor.seospider.scheduler.history.id406866189.id1986286646(overrideOptions);

        uk.co.mivotor.utils.c.id406866189.id142006137(path);

        return new id765659699(bootComponents, config, settings);
    }
}
