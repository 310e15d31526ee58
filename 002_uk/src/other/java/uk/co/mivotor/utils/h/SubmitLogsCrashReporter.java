/*
 * Presents crash outcomes against a JavaFX Stage and reports progress as text through a status
 * listener. The logs path opens a dialog, hands its notes to the settings and sends the logs
 * asynchronously. It then blocks until the send finishes and shows a failure dialog if the send
 * did not succeed.
 */
package uk.co.mivotor.utils.h;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.stage.Stage;

import seo.spider.config.id346525037;

import uk.co.mivotor.utils.V.c.b.id247932021;
import uk.co.mivotor.utils.g.id1434253325;
import uk.co.mivotor.utils.g.id1491090013;
import uk.co.mivotor.utils.g.id896187477;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id716821529;

public final class SubmitLogsCrashReporter extends CrashReporter {
   private final Stage stage;
   private final String sessionId;
   private final id716821529 settings;
   /**
    * Receives the text for each outcome: sending, declined or no crashes.
    */
   private final Consumer<String> statusListener;

   public SubmitLogsCrashReporter(id1434253325 crashSource, id1777820263 appDetails, Stage stage, String sessionId, id346525037 settings, seo.spider.k.id1986286646 updateChecker, Consumer statusListener) {
      super(crashSource, appDetails, updateChecker);
      this.stage = stage;
      this.sessionId = sessionId;
      this.settings = settings;
      this.statusListener = statusListener;
   }

   @Override
   protected final void showKnownError(id1491090013 knownError) {
      // The call on the stage is not made directly; it is passed as a lambda to
      // INSTANCE.id1986286646.
      uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> {
         id247932021.id142006137(this.stage, knownError.id142006137(), knownError.id185793919());
      });
   }

   @Override
   protected final void showSubmitLogsDialog() {
      // Stores the dialog result in the inherited submission field, and an empty Optional takes
      // the declined branch.
      this.submission = uk.co.mivotor.utils.V.c.i.id142006137.id1986286646(this.stage, uk.co.mivotor.utils.w.id142006137.id1986286646("sendcrashlogs.title"), this.simpleMessage(), this.settings.id1986286646());
      if (this.submission.isPresent()) {
         this.statusListener.accept(uk.co.mivotor.utils.w.id142006137.id1986286646("splash.sendinglogs"));
         String sessionNotes = this.submission.get().id1986286646();
         // The notes reach the settings before the send starts, so this happens whatever the
         // send's outcome.
         this.settings.id1986286646(sessionNotes);
         String emailAddress = this.submission.get().id142006137();
         Future<Boolean> future = id896187477.id1986286646(this.appDetails, this.sessionId, sessionNotes, emailAddress);
         boolean succeeded = false;

         try {
            // Blocks the calling thread until the future completes and does not return early on
            // interrupt. An ExecutionException is logged and leaves succeeded false, so it is
            // shown as a failure.
            succeeded = (Boolean)Uninterruptibles.getUninterruptibly(future);
         } catch (ExecutionException e) {
            LOG.warn("ExecutionException whilst reporting logs: ", e);
         }

         if (!succeeded) {
            // Title and message are built here, outside the lambda, which then only passes them on
            // with the stage, app details and session id.
            String title = uk.co.mivotor.utils.w.id142006137.id1986286646("sendcrashlogs.title");
            String failedMessage = this.failedMessage();
            uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> {
               uk.co.mivotor.utils.V.c.i.id1986286646.id1986286646(this.stage, title, failedMessage, this.appDetails, this.sessionId);
            });
         }
      } else {
         LOG.info("User declined the reporting of a crash");
         this.statusListener.accept(uk.co.mivotor.utils.w.id142006137.id1986286646("splash.reportingdeclined"));
      }

   }

   @Override
   protected final void showNoCrashes() {
      this.statusListener.accept(uk.co.mivotor.utils.w.id142006137.id1986286646("splash.nocrashes"));
   }
}
