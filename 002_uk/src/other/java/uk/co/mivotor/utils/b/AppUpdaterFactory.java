/*
 * Picks the updater for the platform that id185793919.id142006137() reports. Only the Mac updater
 * gets the status bar supplier, and any platform constant not listed here makes create throw.
 */
package uk.co.mivotor.utils.b;

import java.util.function.Supplier;

import javafx.stage.Window;

public final class AppUpdaterFactory {

   public static BaseAppUpdater create(final Window window,
      final Supplier statusBarInfo,
      final uk.co.mivotor.utils.updatechecker.id406866189 updater) {
      return switch (uk.co.mivotor.utils.u.id185793919.id142006137()) {
         case WINDOWS -> new WindowsAppUpdater(window, updater);
         case MAC_AARCH64, MAC_X86_64 -> new id1702790497(window, statusBarInfo,
               updater);
         // Linux builds get an updater whose install step does nothing and whose id762949364
         // returns a failed Result with a translated message.
         case LINUX_DEB_INTEL, LINUX_DEB_ARM, LINUX_RPM -> new UnsupportedAppUpdater(window, updater);
         default -> throw new IllegalArgumentException(
               "Unsupported platform " + uk.co.mivotor.utils.u.id185793919.id142006137());
      };
   }

}
