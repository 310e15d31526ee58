/*
 * Database upgrade whose step hook queues nothing, so it only carries the constructor arguments it
 * passes straight to CrawlUpgrader.
 */
package uk.co.mivotor.seospider.l;

import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.upgrade.UpgradeTaskQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

/** Upgrade that adds no steps. */
final class NoOpUpgrade extends CrawlUpgrader {

    NoOpUpgrade(SoftwareVersion previousVersion,
                seo.spider.results.CrawlSessionResults storageMode,
                Path projectPath,
                File dbFile,
                Consumer<Progress> progressListener) {
        super(previousVersion, storageMode, projectPath, dbFile, progressListener);
    }

    /**
     * Leaving the queue untouched means running it adds no work for this upgrade.
     */
    @Override
    final void id1986286646(final UpgradeTaskQueue steps) {
        // Nothing to do here.
    }
}
