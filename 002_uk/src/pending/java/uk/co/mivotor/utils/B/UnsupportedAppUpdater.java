package uk.co.mivotor.utils.b;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.id284993349;

final class UnsupportedAppUpdater extends BaseAppUpdater {

   UnsupportedAppUpdater(final Window window,
      final uk.co.mivotor.utils.updatechecker.id406866189 updater) {
      super(window, updater);
   }

   @Override
   protected final void id1042291041() {
      // do nothing
   }

   @Override
   protected final id284993349 id762949364() {
      return id284993349.id142006137(
            uk.co.mivotor.utils.w.id142006137.id1986286646("update_not_supported_dialog.platform"));
   }
}
