/*
 * Builds the "spider_storage_mode_migration" analytics event, reporting whether storage reverted
 * to memory or kept the database, followed by a total.
 */
package uk.co.mivotor.seospider.stats2;

import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

final class StorageModeMigrationTask extends AnalyticsDataEvent {
   private final boolean revertedToMemory;

   StorageModeMigrationTask(boolean revertedToMemory, boolean uiEnabled) {
      super("spider_storage_mode_migration", 1, ProjectProperties.getInstance().getNameWithSlash(), uiEnabled);
      this.revertedToMemory = revertedToMemory;
   }

   @Override
   protected final void populate() {
      this.addFlag(this.revertedToMemory, "reverted_to_memory");
      // The two flags are complements, so exactly one of them is true.
      this.addFlag(!this.revertedToMemory, "kept_database");
      this.addTotal();
   }
}
