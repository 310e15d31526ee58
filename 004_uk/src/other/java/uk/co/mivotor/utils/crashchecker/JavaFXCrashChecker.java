/*
 * Supplies the JavaFX dialogs for the hooks of AbstractCrashChecker: a warning for a known error,
 * a prompt to send crash logs, and a status message when there is nothing to report. Progress text
 * goes to the status sink. mCrashHandler, mSimpleCrashLogsSendInfo and LOGGER are inherited, and
 * the result of the prompt is kept in that inherited field.
 */
package uk.co.mivotor.utils.crashchecker;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.stage.Stage;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.ui.javafx.SendLogsDialog;
import uk.co.mivotor.utils.ui.javafx.SimpleCrashLogsSendDialog;
import uk.co.mivotor.utils.ui.javafx.dialogs.WarningDialog;
import uk.co.mivotor.utils.utils.AbstractCrashChecker;
import uk.co.mivotor.utils.utils.CrashHandler;
import uk.co.mivotor.utils.utils.KnownError;
import uk.co.mivotor.utils.utils.SimpleCrashLogsReporter;
import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public class JavaFXCrashChecker extends AbstractCrashChecker
{
	private final Stage mStage;
	private final String mProductName;
	private final UserEmailDataAccess mUserEmailAccess;
	private final Consumer<String> mStatusSink;

	public JavaFXCrashChecker(CrashHandler crashHandler,
							  Stage stage,
							  String productName,
							  UserEmailDataAccess userEmailAccess,
							  Consumer<String> statusSink)
	{
		super(crashHandler);

		mStage = stage;
		mProductName = productName;
		mUserEmailAccess = userEmailAccess;
		mStatusSink = statusSink;
	}

	@Override
	protected void displayKnownCrashDialog(KnownError knownError)
	{
		JavaFXExecutor.INSTANCE.executeNow(() -> WarningDialog.showAndWait(mStage,
			knownError.getTitle(),
			knownError.getMessage()));
	}

	@Override
	protected void displayCrashSubmitLogsDialog(Consumer<Boolean> sendConsumer)
	{
		mSimpleCrashLogsSendInfo = SimpleCrashLogsSendDialog.showAndWait(
			mStage,
			mCrashHandler.getSendCrashLogsTitle(),
			mCrashHandler.getSimpleCrashLogsSendMessage(),
			mUserEmailAccess.getUserEmail());

		// An empty result means the user declined the prompt. A present result carries the email
		// and description that go into the report.
		if(mSimpleCrashLogsSendInfo.isPresent())
		{
			mStatusSink.accept("Sending Crash Logs");
			final String email = mSimpleCrashLogsSendInfo.get().getEmail();
			// The entered email is saved before sending, and the prompt is prefilled from
			// getUserEmail the next time it is shown.
			mUserEmailAccess.setUserEmail(email);
			final String description = mSimpleCrashLogsSendInfo.get().getDescription();

			final Future<Boolean> sendCrashLogsFuture = SimpleCrashLogsReporter.report(
				mCrashHandler.getSystemInfo(),
				mProductName,
				email,
				description);

			boolean success = false;
			try
			{
				// Blocks until the report finishes while ignoring interrupts; Guava restores the
				// thread's interrupt flag afterwards. An ExecutionException leaves success false,
				// so the failure path runs.
				success = Uninterruptibles.getUninterruptibly(sendCrashLogsFuture);
			}
			catch(ExecutionException e)
			{
				LOGGER.warn("ExecutionException whilst reporting logs: " + e);
			}

			if(!success)
			{
				final String title = mCrashHandler.getSendCrashLogsTitle();
				final String message = mCrashHandler.getSimpleCrashLogsSendFailedMessage();

				// This branch does not call sendConsumer itself; it hands the consumer, the system
				// info and the product name to SendLogsDialog.
				JavaFXExecutor.INSTANCE.executeNow(() -> SendLogsDialog.showAndWait(
					mStage,
					title,
					message,
					sendConsumer,
					mCrashHandler.getSystemInfo(),
					mProductName));
			}
			else
			{
				sendConsumer.accept(true);
			}
		}
		else
		{
			LOGGER.info("User declined the reporting of a crash");
			mStatusSink.accept("Crash reporting declined");

			sendConsumer.accept(true); // A declined report is still passed on as a success
		}
	}

	@Override
	protected void noCrashesDetected()
	{
		LOGGER.debug("No crashes detected");
		mStatusSink.accept("No crashes to report");
	}
}
