/*
 * Windows updater. Its install step shows a confirmation dialog and then launches the downloaded
 * installer through cmd. It finishes only when the launch succeeds; otherwise it reports the error
 * message.
 */
package uk.co.mivotor.utils.b;

import java.io.IOException;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id284993349;

class WindowsAppUpdater extends BaseAppUpdater {

   private static final Logger LOGGER = LogManager.getLogger(WindowsAppUpdater.class);

   WindowsAppUpdater(final Window window, final uk.co.mivotor.utils.updatechecker.id406866189 updater) {
      super(window, updater);
   }

   @Override
   protected final id284993349 id762949364() {
      return id284993349.id1986286646();
   }

   @Override
   protected final void id1042291041() {
      // The button label says finish and exit, because the installer is not expected to restart
      // the app.
      final ButtonType finishAndExitButton = new ButtonType(uk.co.mivotor.utils.w.id142006137.id1986286646(
            "update_about_to_install_dialog_no_auto_restart.button"));
      uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(id1491090013(),
            uk.co.mivotor.utils.w.id142006137.id1986286646(
            "update_about_to_install_dialog.title",
            id995128248()), uk.co.mivotor.utils.w.id142006137.id1986286646(
            "update_about_to_install_dialog_no_auto_restart.content",
            id995128248()), finishAndExitButton);
      // The path comes from id945878610, so update info must already be stored. cmd /c runs the
      // downloaded file by its local path.
      final List<String> cmds = List.of("cmd", "/c", id945878610());
      try {
         // start() does not wait for the installer. The calls that follow run as soon as the
         // process launches, and the installer keeps running on its own.
         new ProcessBuilder().command(cmds)
               .start();
         id();
         finishInstall();
      } catch (final IOException e) {
         LOGGER.error(() -> "Failed to run installer " + e, e);
         // Launch failures go through id185793919 to id142006137_2 instead of being rethrown, so
         // finishInstall is never reached in that case.
         id185793919(e.getLocalizedMessage());
      }
   }


}
