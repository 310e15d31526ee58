/*
 * Deletes crawl project instances whose last status time is older than the retention period,
 * guarded by a lock file so only the lock holder performs the sweep. autoDelete takes the lock,
 * lists instance directories, loads a key for each, and filters out running, locked and recent
 * instances. It then removes each remaining instance's backup file and, unless the instance is
 * still usable for the current crawl URL, its instance directory. Nothing is deleted when the
 * retention mode is NEVER.
 */
package seo.spider.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlRetentionMode;
import seo.spider.config.RetentionSettings;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectPathRegistry;
import uk.co.mivotor.seospider.upgrade.CrawlFileUpgrader;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Utility that manages auto-deletion of project instances based on retention settings.
 */
public final class ProjectAutoDelete {
    private static final Logger log = LogManager.getLogger(ProjectAutoDelete.class);

    private ProjectAutoDelete() {}

    /**
     * Perform auto-delete of project instances based on retention settings.
     *
     * @param results the associated results
     */
    public static void autoDelete(ResultsManager results) {
        Path crawlDir = results.getContext().getProjectDir();
        // The lock file sits in the context's project dir and is created first so tryLock has a
        // file; if another holder has it, the method only logs.
        InstanceLock autoDeleteLock = new InstanceLock("AutoDelete");
        File lockFile = crawlDir.resolve("auto_delete.lck").toFile();
        try {
            FileUtils2.createFile(lockFile);
            if (autoDeleteLock.tryLock(lockFile)) {
                Path projectDir = results.getContext().getCrawlDir();

                RetentionSettings settings = results.getConfig().getSettings().getRetention();
                // days is read once here and fixes the cutoff for every filter call.
                if (settings.getMode() != CrawlRetentionMode.NEVER) {
                    int days = settings.getDays();

                    ProjectPathRegistry pathRegistry = new ProjectPathRegistry(projectDir);
                    // Cutoff example: with days of 30, an instance passes when its lastStatusTime
                    // in epoch seconds is more than 2,592,000 seconds before now. The full list is
                    // collected before anything is deleted.
                    List<ProjectKey> projectKeys = ProjectHelpers.listInstanceDirs(pathRegistry.getProjectDir()).stream()
                            // Load keys
                            .map(it -> ProjectKey.load(pathRegistry.getProjectDir(), it.getAbsolutePath()))
                            // Won't auto-delete instances that are running
                            .filter(projectKey -> !projectKey.runningProperty().get())
                            // Or locked
                            .filter(projectKey -> !ProjectHelpers.isLocked(ProjectHelpers.resolveInstancePath(projectDir, projectKey)))
                            // Filter projects older than retention
                            .filter(projectKey -> projectKey.getLastStatusTime() < Instant.now().minus(days, ChronoUnit.DAYS).getEpochSecond())
                            .toList();
                    projectKeys.forEach(keyToDelete -> {
                        Path instancesDir = results.getContext().getCrawlDir();
                        // The backup file is removed even when the instance directory is kept
                        // because it is still usable.
                        File backupFile = CrawlFileUpgrader.backupFile(instancesDir, keyToDelete.getInstanceDirName());
                        if (backupFile.exists()) {
                            FileUtils2.deleteFile(backupFile);
                        }
                        if (!ProjectHelpers.isUsable(results.getCrawlUrl(), keyToDelete)) {
                            String pathToDelete = ProjectHelpers.resolveInstancePath(instancesDir, keyToDelete);
                            // Status time is in seconds, so it is multiplied by 1000 for
                            // milliseconds, e.g. 1,000 becomes 1,000,000.
                            String lastSevenDays = DateTimeUtils.formatDateTime(keyToDelete.getLastStatusTime() * 1000L, ZoneId.systemDefault());
                            int retentionDays = results.getConfig().getSettings().getRetention().getDays();
                            log.info("Scheduled deletion of project '{}' at instance path '{}'" +
                                     "modified time {} exceeds configured retention limit of {} days",
                                keyToDelete.getTitle(), pathToDelete, lastSevenDays, retentionDays);
                            // The ProjectInstanceData path under the instances dir is never
                            // deleted, even when a key resolves to it.
                            if (!pathToDelete.equals(ProjectInstancePaths.instanceDataPath(instancesDir))) {
                                boolean deleted = FileUtils2.deleteRecursively(pathToDelete);
                                if (!deleted) {
                                    log.warn("Failed to delete project");
                                }
                            } else {
                                log.warn("Not deleting project '{}' as instance path '{}' is same as crawl data directory",
                                    keyToDelete.getTitle(), pathToDelete);
                            }
                        }
                    });
                }
                // Unlock is reached only when the block above completes without an exception.
                autoDeleteLock.unlock(lockFile);
            } else {
                log.info("Could not auto delete as already locked");
            }
        } catch (IOException e) {
            // Any IOException in the block is logged with the lock file path.
            log.warn("Failed to create lock file at {}: {}", lockFile, e, e);
        }
    }
}
