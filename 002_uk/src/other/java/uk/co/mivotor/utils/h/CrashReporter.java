/*
 * Decides which crash outcome to present and leaves the presenting to a subclass through three
 * abstract hooks. report() calls the crash source's id142006137 first, then takes exactly one
 * path: the first known error, a logs dialog or the update flag for other crashes, or a no-crashes
 * notice. The static update flag is shared by all instances until reset() clears it.
 */
package uk.co.mivotor.utils.h;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.c.i.id185793919;
import uk.co.mivotor.utils.g.id1434253325;
import uk.co.mivotor.utils.crashinfo.KnownCrashError;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.InstanceRecord;

public abstract class CrashReporter {
   protected static final Logger LOG = LogManager.getLogger(CrashReporter.class);
   /**
    * Static, so a request set by any reporter stays visible through isUpdateDialogRequested until
    * reset() runs.
    */
   private static boolean updateDialogRequested = false;
   private id1434253325 crashSource;
   protected final InstanceRecord appDetails;
   private final UpdateSettings updateChecker;
   /**
    * Stays null until a subclass assigns it.
    */
   protected Optional<id185793919> submission;

   protected CrashReporter(id1434253325 crashSource, InstanceRecord appDetails, UpdateSettings updateChecker) {
      this.crashSource = crashSource;
      this.appDetails = appDetails;
      this.updateChecker = updateChecker;
   }

   public final void report() {
      this.crashSource.id142006137();
      List<KnownCrashError> knownErrors = this.crashSource.id185793919();
      // A non-empty list wins even if id406866189 would also be true, and only its first entry is
      // shown.
      if (!knownErrors.isEmpty()) {
         LOG.info("Displaying crash [known error]");
         this.showKnownError(knownErrors.get(0));
      } else if (this.crashSource.id406866189()) {
         LOG.info("Displaying crash [unknown error]");
         SoftwareVersion current = this.appDetails.id1491090013();
         Optional<SoftwareVersion> latest = this.updateChecker.id185793919();
         // Empty means no latest version is known, so logs are offered without comparing versions.
         if (latest.isEmpty()) {
            LOG.info("Latest software version unknown, showing submit logs dialog, check for updates enabled: " + this.updateChecker.id1986286646());
            this.showSubmitLogsDialog();
         } else if (!current.id406866189(latest.get())) {
            LOG.info("Software is up-to-date, showing submit logs dialog");
            this.showSubmitLogsDialog();
         } else {
            // An outdated version asks for the update dialog instead of submitting logs
            LOG.info("Software is not up-to-date, latest version is " + latest + ", setting update dialog to show");
            updateDialogRequested = true;
         }
      } else {
         this.showNoCrashes();
      }

   }

   public static boolean isUpdateDialogRequested() {
      return updateDialogRequested;
   }

   public static void reset() {
      updateDialogRequested = false;
   }

   protected final String simpleMessage() {
      // simpleMessage passes two appDetails values to translate, and the other builders pass
      // three, in the same order.
      return uk.co.mivotor.utils.messages.UiStrings.translate("sendcrashlogs.simple.message", this.appDetails.id1434253325(), this.appDetails.id762949364());
   }

   protected final String failedMessage() {
      return uk.co.mivotor.utils.messages.UiStrings.translate("sendcrashlogs.simple.failed.message", this.appDetails.id1434253325(), this.appDetails.id247932021(), this.appDetails.id762949364());
   }

   protected final String cliEmailMessage() {
      return uk.co.mivotor.utils.messages.UiStrings.translate("sendcrashlogs.cli.email.message", this.appDetails.id1434253325(), this.appDetails.id247932021(), this.appDetails.id762949364());
   }

   protected abstract void showKnownError(KnownCrashError knownError);

   protected abstract void showSubmitLogsDialog();

   protected abstract void showNoCrashes();
}
