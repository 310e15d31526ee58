/*
 * Sends buffered analytics at most about once a day. start hands processFolder to one shared
 * single-thread executor. processFolder checks the stored last-run time and takes a file lock so
 * that only one running instance handles the folder. sendFiles then reads each .json file that
 * does not belong to a running session, deletes it, merges records that share a path and posts
 * each result through AnalyticsSender.
 */
package uk.co.mivotor.utils.analytics;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeUtils;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.InstanceLocks;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.InstanceLock;

public class AnalyticsProcessor {

    private static final Logger log = LogManager.getLogger(AnalyticsProcessor.class);
    /**
     * Static and single-threaded, so passes from all processor instances run one after another,
     * never in parallel.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AnalyticsProcessor"));
    /**
     * One day in seconds, 86400. This assumes TimeUtils.currentTimeSeconds() also returns seconds.
     */
    private static final long MAX_AGE_SECONDS = TimeUnit.DAYS.toSeconds(1);

    private final Path baseDir;
    private final Path dataDir;
    private final LastRunStore lastRun;

    public AnalyticsProcessor(AppDirs appDirs, LastRunStore lastRunStore) {
        baseDir = appDirs.getProductDir();
        dataDir = appDirs.getAnalyticsDir();
        lastRun = lastRunStore;
    }

    public final void start() {
        executor.execute(this::processFolder);
    }

    private void processFolder() {

        long now = TimeUtils.currentTimeSeconds();
        long olderThan = now - MAX_AGE_SECONDS;

        // For example, now 1,000,000 gives olderThan 913,600; a last run at 950,000 is newer than
        // that, so nothing happens.
        if (lastRun.getLastRun() < olderThan) {

            log.debug("Processing Analytics folder");

            try {
                Files.createDirectories(dataDir);

                InstanceLock lock = new InstanceLock("AnalyticsAudit");
                // The lock file lives in the product dir, so every instance sharing that dir
                // contends for the same file.
                var lockFile = baseDir.resolve("analytics.lck").toFile();
                FileUtils2.createNewFile(lockFile);

                if (lock.tryLock(lockFile)) {

                    var activeSessionIds = InstanceLocks.lockInfo(baseDir).runningIds();

                    sendFiles(activeSessionIds);

                    lock.unlock(lockFile);

                } else {
                    log.debug("Unable to process analytics as another instance is");
                }
            } catch (IOException e) {
                log.warn("Failed to process analytics data {}", e, e);
            }

            // This runs after the try, so a pass that failed, or one skipped because another
            // instance held the lock, still counts as the run for this period.
            lastRun.setLastRun(now);

        } else {
            log.debug("Not processing analytics folder");
        }
    }

    private void sendFiles(List<String> includeFiles) throws IOException {

        if (Files.isDirectory(dataDir)) {
            try (var paths = Files.list(dataDir)) {
                // toMap merges files that share a getPath value into one record before sending, so
                // two buffered run files from finished sessions yield a single POST.
                paths.filter(p -> p.getFileName().toString().endsWith(".json"))
                        // skip files whose name contains any of the given ids
                        .filter(
                                p -> {
                                    String name = p.getFileName().toString();
                                    return includeFiles.stream().noneMatch(name::contains);
                                })
                        .map(AnalyticsProcessor::readRecord)
                        .flatMap(Optional::stream)
                        .collect(
                                Collectors.toMap(
                                        AnalyticsData::getPath,
                                        Function.identity(),
                                        AnalyticsData::merge))
                        .values()
                        .forEach(this::sendRecord);
            }
        }
    }

    private static Optional<AnalyticsData> readRecord(Path path) {
        Optional<AnalyticsData> record = Optional.empty();

        try {
            record = Optional.of(AnalyticsData.readFromFile(path));
        } catch (Exception e) {
            log.warn("Failed to proccess {} {}", path.getFileName(), e, e);
        }

        // The file is deleted whether or not parsing succeeded, so an unparsable file is logged
        // once and dropped, and a record that later fails to send is not left on disk.
        FileUtils2.forceDelete(path.toFile());

        return record;
    }

    private void sendRecord(AnalyticsData data) {
        // A false result, whether from suppression or a failed POST, is only logged.
        if (AnalyticsSender.send(baseDir, data)) {
            log.debug("Sent {}", data);
        } else {
            log.debug("Failed to send {} ", data);
        }
    }
}
