package uk.co.mivotor.seospider.stats2;

import com.google.gson.JsonObject;

import uk.co.mivotor.utils.analytics.JsonArrayEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

/**
 * Sends the reason as one item in a JSON array event.
 */
final class StorageModeReasonTask extends JsonArrayEvent {
   private final String reason;

   StorageModeReasonTask(String reason, boolean uiEnabled) {
      super("spider_storage_mode_reason", 1, ProjectProperties.getInstance().getNameWithSlash(), uiEnabled);
      this.reason = reason;
   }

   @Override
   protected final void populate() {
      JsonObject item = this.addItem();
      item.addProperty("reason", this.reason);
   }
}
