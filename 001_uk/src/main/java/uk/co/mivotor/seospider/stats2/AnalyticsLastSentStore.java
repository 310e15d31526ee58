/*
 * Persists the time of the last analytics send in the config store under the key
 * "analytics.last_sent"; getLastRun reads 0 when nothing has been stored yet, and setLastRun
 * overwrites the stored value.
 */
package uk.co.mivotor.seospider.stats2;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.analytics.LastRunStore;

public final class AnalyticsLastSentStore implements LastRunStore {
   private final ConfigStore config;

   public AnalyticsLastSentStore(ConfigStore config) {
      this.config = config;
   }

   @Override
   public final long getLastRun() {
      return this.config.getLong("analytics.last_sent", 0L);
   }

   @Override
   public final void setLastRun(long lastSendAt) {
      this.config.setLong("analytics.last_sent", lastSendAt);
   }
}
