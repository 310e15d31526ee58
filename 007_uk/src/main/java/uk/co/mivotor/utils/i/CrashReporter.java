/*
 * Supplies the JavaFX side of the crash reporter. Known errors appear as a warning dialog on the
 * stage, and a run with no crashes only reports a status through splashStatus. The submit-logs
 * path shows a dialog prefilled with the stored user email. If the user accepts, the entered email
 * is saved, the logs are submitted, and the method blocks until the submission's Future finishes.
 * A false result or an execution failure then opens a prompt with the failure message and the
 * support email.
 */
package uk.co.mivotor.utils.i;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.b.WarningDialogs;
import uk.co.mivotor.utils.h.SimpleCrashLogsReporter;
import uk.co.mivotor.utils.crash.KnownError;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.updatechecker.UpdateCheckState;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public class CrashReporter extends AbstractCrashReporter
{

	private static final Logger LOG = LogManager.getLogger(CrashReporter.class);
	private final Stage stage;
	private final String supportEmail;
	private final UserEmailDataAccess settings;
	/**
	 * Receives localized status lines for the splash screen: sending logs, reporting declined, or
	 * no crashes.
	 */
	private final Consumer<String> splashStatus;

	public CrashReporter(CrashHandler crashSource,
						 AppInfo programInfo,
						 Stage stage,
						 String supportEmail,
						 UserEmailDataAccess settings,
						 UpdateCheckState updateChecker,
						 Consumer<String> splashStatus)
	{
		super(crashSource, programInfo, updateChecker);
		this.stage = stage;
		this.supportEmail = supportEmail;
		this.settings = settings;
		this.splashStatus = splashStatus;
	}

	@Override
	protected final void handleKnownError(KnownError crash)
	{
		LOG.info("Displaying crash [known error]");
		WarningDialogs.show(stage, crash.getTitle(), crash.getMessage());
	}

	@Override
	protected final void showSubmitLogsDialog()
	{
		// Stored in the inherited dialogResult field; an empty result is treated as the user
		// declining.
		dialogResult = uk.co.mivotor.utils.W.d.j.CrashLogsDialog.show(stage, uk.co.mivotor.utils.x.Messages.getString("sendcrashlogs.title"), getSubmitMessage(), settings.getUserEmail());

		if (dialogResult.isPresent())
		{
			splashStatus.accept(uk.co.mivotor.utils.x.Messages.getString("splash.sendinglogs"));
			String emailContents = dialogResult.get().email();
			// The email is saved before the submission starts, so it persists even if sending
			// fails.
			settings.setUserEmail(emailContents);

			// The dialog's description is what gets passed to submit as the request ID.
			String requestID = dialogResult.get().description();

			Future<Boolean> submissionFuture = SimpleCrashLogsReporter.submit(appInfo, supportEmail, emailContents, requestID);
			handleSubmitResult(submissionFuture);
		}
		else
		{
			LOG.info("User declined the reporting of a crash");
			splashStatus.accept(uk.co.mivotor.utils.x.Messages.getString("splash.reportingdeclined"));
		}
	}

	@Override
	protected final void handleNoCrashes()
	{
		splashStatus.accept(uk.co.mivotor.utils.x.Messages.getString("splash.nocrashes"));

	}

	/**
	 * Blocks the calling thread until the submission finishes; Guava's getUninterruptibly keeps
	 * waiting through interrupts.
	 */
	private void handleSubmitResult(Future<Boolean> submissionFuture)
	{
		// A failed execution counts as a failed submission
		boolean crashSubmissionFailed = true;
		try
		{
			// A completed submission that returns false also counts as failed.
			crashSubmissionFailed = !Uninterruptibles.getUninterruptibly(submissionFuture);
		}
		catch (ExecutionException e)
		{
			LOG.warn("ExecutionException whilst reporting logs: ", e);
		}

		// On failure the user gets a prompt built from appInfo and supportEmail, instead of the
		// submission being retried.
		if (crashSubmissionFailed)
		{
			String title = uk.co.mivotor.utils.x.Messages.getString("sendcrashlogs.title");
			String message = getFailedMessage();
			uk.co.mivotor.utils.W.d.j.CrashLogsPrompt.show(stage, title, message, appInfo, supportEmail);
		}
	}
}
