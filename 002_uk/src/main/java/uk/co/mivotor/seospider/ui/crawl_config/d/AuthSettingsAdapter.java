package uk.co.mivotor.seospider.ui.crawl_config.d;

import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Exposes a BooleanWithReason as a ConfigEntry by forwarding each call to settings unchanged.
 */
final class AuthSettingsAdapter implements uk.co.mivotor.utils.settings.ConfigEntry {
   private BooleanWithReason settings;

   AuthSettingsAdapter(BooleanWithReason settings) {
      this.settings = settings;
   }

   @Override
   public final boolean isMet() {
      return this.settings.isFalse();
   }

   @Override
   public final String getLabel() {
      return this.settings.getReason();
   }
}
