/*
 * Base startup step for database storage. It reads the saved storage config and checks the
 * database path only in DB mode. Too little usable space yields the subclass's dialog result.
 * Otherwise a database directory that is set but invalid yields the subclass's exit result, and
 * everything else succeeds. The exit handler from the bootstrap config is shared with subclasses.
 */
package uk.co.mivotor.seospider.startup;

import java.nio.file.Path;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.SavedStorageConfig;
import seo.spider.config.storage.StorageConfig;
import seo.spider.spider.MemoryLimits;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.O.ExitHandler;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/**
 * Checks storage mode and disk space, prompting the user to switch to memory
 * mode or exit if insufficient.
 */
abstract class StorageSpaceTask implements StartupStep {
    private final SpiderContext context;
    protected final ExitHandler exitHandler;

    protected StorageSpaceTask(final SpiderContext context) {
        this.context = context;
        this.exitHandler = context.getBootstrapConfig().shutdownHandler();
    }

    @Override
    public final StepResult check() {
        final StorageConfig config = new SavedStorageConfig(context.getConfigFile());

        if (config.getStorageMode() == StorageMode.DB) {
            return checkDiskSpace(config);
        } else {
            return StepResult.success();
        }
    }

    private StepResult checkDiskSpace(final StorageConfig config) {
        final Path home = context.getResultsStore().getSettings().getDatabasePath();
        // File.getUsableSpace returns 0 when the path names no partition, so such a path also
        // fails the space check.
        final long availableSpace = home.toFile().getUsableSpace();

        // The required free space is MemoryLimits.heapBytes. For example, 8 GiB required against 5
        // GiB usable triggers the dialog, with both sizes and the path formatted into the message.
        if (availableSpace < MemoryLimits.heapBytes) {
            final String message = Messages.translate(
                    "dialog.disk.insufficientspace.message", ByteSizeFormatter.format(MemoryLimits.heapBytes),
                    ByteSizeFormatter.format(availableSpace), home);

            return buildDialogTask(message, config);
        }

        // An unset directory passes, so only a location that is set and invalid reaches the exit
        // task. Because space is checked first, low space takes precedence over an invalid
        // location.
        if (!config.isDatabaseDirectorySet() || !config.getDatabaseLocation().isInvalid()) {
            return StepResult.success();
        }

        return buildExitTask(config);
    }

    @Override
    public final String getProgressMessage() {
        return UiStrings.translate("splash.dbstorage");
    }

    protected abstract StepResult buildDialogTask(String message, StorageConfig config);

    protected abstract StepResult buildExitTask(StorageConfig config);
}
