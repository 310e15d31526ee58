/*
 * Builds the "spider_storage_mode_reason" payload, holding one array object whose "reason"
 * property is the string given at construction.
 */
package uk.co.mivotor.seospider.stats2;

import com.google.gson.JsonObject;

import uk.co.mivotor.utils.a.ArrayPayload;
import uk.co.mivotor.utils.T.ProjectProperties;

final class StorageModeReasonTask extends ArrayPayload {
   private final String reason;

   StorageModeReasonTask(String reason, boolean uiEnabled) {
      super("spider_storage_mode_reason", 1, ProjectProperties.getInstance().getNameWithSlash(), uiEnabled);
      this.reason = reason;
   }

   @Override
   protected final void addFields() {
      // addFields adds a single object, so each instance reports exactly one reason.
      JsonObject item = this.addObject();
      item.addProperty("reason", this.reason);
   }
}
