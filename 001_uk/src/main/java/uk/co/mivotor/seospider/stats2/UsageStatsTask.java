/*
 * Builds the "spider_usage_stats" analytics event, carrying a machine id entry added from
 * outputPath and the number 1 under the given statsKey.
 */
package uk.co.mivotor.seospider.stats2;

import java.nio.file.Path;

import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

final class UsageStatsTask extends AnalyticsDataEvent {
   private final String statsKey;
   private final Path outputPath;

   UsageStatsTask(String statsKey, boolean uiEnabled, Path outputPath) {
      super("spider_usage_stats", 1, ProjectProperties.getInstance().getNameWithSlash(), uiEnabled);
      this.statsKey = statsKey;
      this.outputPath = outputPath;
   }

   @Override
   protected final void populate() {
      this.addMachineId(this.outputPath);
      // Each event counts one use of the stat named by statsKey.
      this.addNumber(1, this.statsKey);
   }
}
