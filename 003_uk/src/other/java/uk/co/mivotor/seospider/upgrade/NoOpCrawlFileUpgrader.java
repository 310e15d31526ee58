/*
 * Gives a CrawlUpgrader whose constructor hands every argument unchanged to the base class and
 * whose logWithDiskUsage step does nothing with the task queue it receives.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;

// The Upgrader implementation used for crawl files at the latest version.
final class NoOpCrawlFileUpgrader extends CrawlUpgrader {
    NoOpCrawlFileUpgrader(final SoftwareVersion version,
                          final CrawlSessionResults results,
                          final Path crawlPath,
                          final File crawlFile,
                          final Consumer<Progress> progressListener) {
        // All state, including the progress listener, is kept by CrawlUpgrader, since this class
        // declares no fields.
        super(version, results, crawlPath, crawlFile, progressListener);
    }

    /**
     * The queue passed in is left untouched, so no task is added here.
     */
    @Override
    final void logWithDiskUsage(final UpgradeTaskQueue tasks) {
        // Do nothing
    }
}
