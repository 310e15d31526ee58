/*
 * Startup step that handles the one-time notice about disc storage becoming the default. check()
 * succeeds unless the saved migration notice is pending, in which case it returns a warning. That
 * warning's action runs StorageModeMigrationDialog, clears the notice and reports the choice and
 * reason through UsageReporter. When a reason was given, it then saves memory mode and restarts.
 * config and migrationConfig read the same config file, and migrationConfig is built on top of
 * config.
 */
package uk.co.mivotor.seospider.startup;

import java.util.Optional;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.SavedStorageConfig;
import seo.spider.config.storage.StorageMigration;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats2.UsageReporter;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.utils.JavaArgsMode;

/**
 * Handles the display of the dialogs for the one-time notice about the switch to disc
 * storage mode by default. This task doesn't do anything unless the migration notice
 * is pending.
 */
final class StorageModeMigrationTask implements StartupStep {
    private static final Logger logger = LogManager.getLogger(StorageModeMigrationTask.class);
    private final Window owner;
    private final SpiderContext context;
    private final SavedStorageConfig config;
    private final StorageMigration migrationConfig;

    StorageModeMigrationTask(final Window owner, final SpiderContext context) {
        this.owner = owner;
        this.context = context;
        this.config = new SavedStorageConfig(context.getConfigFile());
        this.migrationConfig = new StorageMigration(context.getConfigFile(), config);
    }

    @Override
    public final StepResult check() {
        if (migrationConfig.isMigrationNoticePending()) {
            return StepResult.warn(this::migrateStorage);
        } else {
            return StepResult.success();
        }
    }

    @Override
    public final String getProgressMessage() {
        return Messages.translate("splash.storage_mode_migration");
    }

    private void migrateStorage() {
        final Optional<String> revertReason = new StorageModeMigrationDialog(owner).askRevertReason();
        // The notice is cleared right after the dialog, whatever the answer, and before any
        // restart below.
        migrationConfig.clearMigrationNotice();

        final boolean storageSwitchMigrated = revertReason.isPresent();
        // Keeping disc storage is reported as false with an empty reason string.
        final String migrationReason = revertReason.orElse("");

        new UsageReporter(context.getBootstrapConfig().workspace())
                .trackSetting(storageSwitchMigrated, migrationReason,
                        context.getUserPrefs().isActive());

        revertReason.ifPresent(reason -> {
            logger.info("Reverting to {} storage mode, reason: '{}'. Restarting.",
                    StorageMode.MEMORY, reason);
            config.setStorageMode(StorageMode.MEMORY);
            // Memory mode is saved before the restart, and the restarter is called with
            // WITHOUT_JAVA_ARGS.
            new SpiderApplicationRestarter().execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
        });
    }
}
