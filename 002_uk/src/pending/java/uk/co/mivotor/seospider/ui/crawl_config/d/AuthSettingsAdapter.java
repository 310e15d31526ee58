package uk.co.mivotor.seospider.ui.crawl_config.d;

import uk.co.mivotor.utils.utils.Result;

/**
 * Exposes an id284993349 through the id interface by forwarding each call to settings unchanged.
 */
final class AuthSettingsAdapter implements uk.co.mivotor.utils.e.id {
   private Result settings;

   AuthSettingsAdapter(Result settings) {
      this.settings = settings;
   }

   @Override
   public final boolean id1986286646() {
      return this.settings.id406866189();
   }

   @Override
   public final String id142006137() {
      return this.settings.getReason();
   }
}
