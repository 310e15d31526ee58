/*
 * Sends buffered analytics files at most once per day. start queues process on a shared background
 * thread. process compares the stored last-processed time with now, and once more than a day has
 * passed it runs processAnalytics and then saves the new time. processAnalytics takes a file lock
 * so that only one instance works on the folder. sendStoredData then loads each eligible JSON
 * file, deletes it, merges records that have the same path and sends each merged record.
 */
package uk.co.mivotor.utils.a;

import uk.co.mivotor.utils.analytics.AnalyticsData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InstanceLock;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.InstanceLocks;

public class AnalyticsProcessor {
    private static final Logger LOGGER = LogManager.getLogger(AnalyticsProcessor.class);
    /**
     * A single thread shared by every processor, so queued process calls run one after another,
     * never at the same time.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.NamedThreadFactory("AnalyticsProcessor"));
    /**
     * Equals 86400.
     */
    private static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);

    private final Path dataDir;
    private final Path analyticsDir;
    private final ProcessingState state;

    public AnalyticsProcessor(final AppDirs context, final ProcessingState state) {
        this.dataDir = context.getProductDir();
        this.analyticsDir = context.getAnalyticsDir();
        this.state = state;
    }

    /**
     * Process the stored analytics data on a background thread.
     */
    public final void start() {
        EXECUTOR.execute(this::process);
    }
    private void process() {
        final long now = seo.spider.time.TimeUtils.currentTimeSeconds();

        // For example, with a last-processed time of 1000 and now at 90000, 1000 < 90000 - 86400 =
        // 3600, so processing runs. The new time is saved even when the lock was held elsewhere or
        // an IOException was caught, because processAnalytics returns normally in both cases.
        if (state.getLastProcessedTime() < (now - ONE_DAY_SECONDS)) {
            LOGGER.debug("Processing Analytics folder");
            processAnalytics();
            state.setLastProcessedTime(now);
        } else {
            LOGGER.debug("Not processing analytics folder");
        }
    }
    private void processAnalytics() {
        try {
            Files.createDirectories(analyticsDir);

            final InstanceLock lock = new InstanceLock("AnalyticsAudit");

            final File lockFile = dataDir.resolve("analytics.lck").toFile();
            uk.co.mivotor.utils.z.FileHelper.createFile(lockFile);
            // If another holder has the lock, this round is skipped entirely rather than waiting
            // for it.
            if (lock.tryLock(lockFile)) {
                // The strings from runningIds act as exclusions: a file whose name contains any of
                // them is left in place for a later round.
                sendStoredData(InstanceLocks.lockInfo(dataDir).runningIds());

                lock.unlock(lockFile);
            } else {
                LOGGER.debug("Unable to process analytics as another instance is");
            }
        } catch (final IOException e) {
            LOGGER.warn("Failed to process analytics data {}", e, e);
        }
    }

    private void sendStoredData(final List<String> ignoredTypes) throws IOException {
        if (Files.isDirectory(analyticsDir)) {
            try (final Stream<Path> files = Files.list(analyticsDir)) {
                files
                        .filter(p -> p.getFileName().toString().endsWith(".json"))
                        .filter(p -> !containsAny(p.getFileName().toString(), ignoredTypes))
                        .map(AnalyticsProcessor::loadData)
                        .flatMap(Optional::stream)
                        .collect(Collectors.toMap(AnalyticsData::getPath, Function.identity(), AnalyticsData::merge))
                        .values()
                        .forEach(this::send);
            }
        }
    }

    private static boolean containsAny(final String value, final List<String> values) {
        return values.stream()
                .anyMatch(value::contains);
    }

    /**
     * Load the {@link AnalyticsData} from the path provided.
     * <p/>
     * An attempt is made to delete the path on success or failure
     */
    private static Optional<AnalyticsData> loadData(final Path p) {
        Optional<AnalyticsData> data = Optional.empty();
        try {
            data = Optional.of(AnalyticsData.readFromFile(p));
        } catch (final Exception e) {
            LOGGER.warn("Failed to proccess {} {}", p.getFileName(), e, e);
        }
        // The file is deleted whether or not reading succeeded. It is removed before its record is
        // sent, so a failed send is not retried.
        uk.co.mivotor.utils.z.FileHelper.deleteFile(p.toFile());
        return data;
    }

    private void send(final AnalyticsData d) {
        // The outcome is only logged; a record that fails to send is not buffered again.
        if (AnalyticsClient.send(dataDir, d)) {
            LOGGER.debug("Sent {}", d);
        } else {
            LOGGER.debug("Failed to send {} ", d);
        }
    }
}
