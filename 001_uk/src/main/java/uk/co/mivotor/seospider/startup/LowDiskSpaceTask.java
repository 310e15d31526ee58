/*
 * StorageSpaceTask that turns both of its outcomes into fatal results.
 */
package uk.co.mivotor.seospider.startup;

import seo.spider.config.storage.StorageConfig;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.utils.startup.StepResult;

/**
 * Checks if there is sufficient storage for setting the used DB directory
 */
final class LowDiskSpaceTask extends StorageSpaceTask {

  LowDiskSpaceTask(SpiderContext uiContext) {
    super(uiContext);
  }

  @Override
  protected final StepResult buildDialogTask(String msg, StorageConfig storageConfig) {
    // Wraps the given message in a fatal Low Disk Space result.
    return StepResult.fatal("Low Disk Space", msg);
  }

  @Override
  protected final StepResult buildExitTask(StorageConfig storageConfig) {
    // Uses the database location's own message as the fatal detail.
    return StepResult.fatal("Database Directory Invalid",
            storageConfig.getDatabaseLocation().getMessage());
  }
}
