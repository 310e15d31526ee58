/*
 * Shows the result of a startup crash check on the splash screen. The inherited report() picks one
 * of three hooks: a known error becomes a blocking alert on the stage, an unknown crash prompts
 * the user to submit logs, and no crash only posts a status message. The log prompt is prefilled
 * from splashState, and the entered email is written back to it so later prompts can reuse it. The
 * upload blocks the calling thread until it finishes, and a failed upload shows an error dialog.
 */
package uk.co.mivotor.utils.crash;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import static uk.co.mivotor.utils.messages.UiStrings.translate;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.h.SimpleCrashLogsReporter;
import uk.co.mivotor.utils.ui.crashlogs.CrashLogsSendDialog;
import uk.co.mivotor.utils.ui.crashlogs.CrashReportDialogs;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.TextHolder;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * An implementation of {@link CrashReporter} intended to be used alongside the splash screen during startup.
 */
public class SplashCrashReporter extends CrashReporter {
    private static final Logger logger = LogManager.getLogger(SplashCrashReporter.class);

    private final Stage stage;
    private final String uploadUrl;
    private final TextHolder splashState;
    private final Consumer<String> statusCallback;

    public SplashCrashReporter(CrashHandler crashInfo, AppInfo appInfo, Stage stage, String uploadUrl, TextHolder splashState, UpdateSettings updateChecker, Consumer<String> statusCallback) {
        super(crashInfo, appInfo, updateChecker);
        this.stage = stage;
        this.uploadUrl = uploadUrl;
        this.splashState = splashState;
        this.statusCallback = statusCallback;
    }

    @Override
    protected final void handleKnownError(KnownError error) {
        logger.info("Displaying crash [known error]");
        AlertDialogs.showAndWait(stage, error.getTitle(), error.getMessage());
    }

    @Override
    protected final void showSubmitLogsDialog() {
        // The result is stored in the inherited logSubmission field and is empty when the user
        // declines.
        logSubmission = CrashLogsSendDialog.promptCrashReport(stage, translate("sendcrashlogs.title"), getSimpleMessage(), splashState.getValue());
        if (logSubmission.isPresent()) {
            statusCallback.accept(translate("splash.sendinglogs"));
            String email = logSubmission.get().getEmail();
            // Written back so the next prompt starts with this email.
            splashState.setValue(email);
            String description = logSubmission.get().getDescription();

            Future<Boolean> uploadFuture = SimpleCrashLogsReporter.submit(appInfo, uploadUrl, email, description);
            // If sending fails, show the failure dialog
            boolean uploadSuccessful = false;
            try {
                // Waits for the upload to finish even if the thread is interrupted; Guava restores
                // the interrupt flag afterwards.
                uploadSuccessful = Uninterruptibles.getUninterruptibly(uploadFuture);
            } catch (ExecutionException e) {
                // uploadSuccessful stays false, so the failure dialog below is shown both for an
                // exception and for a false result.
                logger.warn("ExecutionException whilst reporting logs: ", e);
            }
            if (!uploadSuccessful) {
                CrashReportDialogs.showErrorDialog(stage, translate("sendcrashlogs.title"), getFailedMessage(), appInfo, uploadUrl);
            }
        } else {
            logger.info("User declined the reporting of a crash");
            statusCallback.accept(translate("splash.reportingdeclined"));
        }
    }

    @Override
    protected final void handleNoCrashes() {
        // No dialog here; the status text is the only feedback.
        statusCallback.accept(translate("splash.nocrashes"));
    }
}
