package seo.spider.config;

import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Refuses a saved configuration written by a newer release than this one, which could hold
 * settings this release does not know.
 */
final class ConfigVersionCheck {

   /**
    * Static check only; it is not instantiated.
    */
   private ConfigVersionCheck() {
   }

   /**
    * @param configVersion the version that wrote the configuration
    * @param currentVersion the version of this release
    * @throws NewerConfigVersionException when this release is older than the configuration
    */
   static void checkVersion(SoftwareVersion configVersion, SoftwareVersion currentVersion)
         throws NewerConfigVersionException {
      // Throws only when this release is older than the writer, so a config from an older release
      // passes on to loading.
      if (currentVersion.isOlderThan(configVersion)) {
         throw new NewerConfigVersionException(configVersion, currentVersion);
      }
   }
}
