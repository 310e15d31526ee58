/*
 * Updater for platforms without in-app installing. Its install step is empty, and its id762949364
 * always returns a failed Result that carries a translated not-supported message.
 */
package uk.co.mivotor.utils.b;

import uk.co.mivotor.utils.updater.AbstractAppUpdater;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Result;

final class UnsupportedAppUpdater extends AbstractAppUpdater {

   UnsupportedAppUpdater(final Window window,
      final uk.co.mivotor.utils.updatechecker.UpdateConfig updater) {
      super(window, updater);
   }

   @Override
   protected final void id1042291041() {
      // do nothing
   }

   @Override
   protected final Result id762949364() {
      return Result.createFalse(
            uk.co.mivotor.utils.messages.UiStrings.translate("update_not_supported_dialog.platform"));
   }
}
