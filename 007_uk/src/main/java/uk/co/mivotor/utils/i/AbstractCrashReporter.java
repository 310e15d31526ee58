/*
 * Decides at startup how to handle crashes that a CrashHandler has found, and leaves the
 * user-facing parts to a subclass. reportCrash logs the crash details, then picks one path. If any
 * known errors matched, handling of the first one goes into a warning StepResult. Otherwise, if
 * unknown crashes exist, the unknown-error handling goes into a warning StepResult. If neither
 * applies, handleNoCrashes runs at once. For an unknown error, the running version is compared
 * with the latest release from the update checker. When the running version is older, a static
 * flag is raised instead of showing the submit-logs dialog; callers read it with
 * isUpdateDialogRequired and clear it with resetUpdateDialogRequired.
 */
package uk.co.mivotor.utils.i;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.j.CrashLogsSendInfo;
import uk.co.mivotor.utils.crash.KnownError;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateCheckState;
import uk.co.mivotor.utils.utils.AppInfo;

public abstract class AbstractCrashReporter
{

	private static final Logger LOG = LogManager.getLogger(AbstractCrashReporter.class);
	/**
	 * Static, so it is shared by every reporter instance. Only handleUnknownError sets it to true,
	 * and it stays true until resetUpdateDialogRequired is called.
	 */
	private static boolean updateDialogRequired = false;

	protected final AppInfo appInfo;
	/**
	 * Subclasses assign this when they show the submit-logs dialog, so it holds whatever that
	 * dialog returned.
	 */
	protected Optional<CrashLogsSendInfo> dialogResult;
	private CrashHandler crashSource;
	private final UpdateCheckState updateChecker;

	protected AbstractCrashReporter(CrashHandler crashSource,
									AppInfo programInfo,
									UpdateCheckState updateChecker)
	{
		this.crashSource = crashSource;
		this.appInfo = programInfo;
		this.updateChecker = updateChecker;
	}

	public final uk.co.mivotor.utils.startup.StepResult reportCrash()
	{
		// Stays a success result only on the no-crash path; both crash paths replace it with a
		// warning.
		uk.co.mivotor.utils.startup.StepResult optionalCrashStage = uk.co.mivotor.utils.startup.StepResult.success();

		crashSource.logCrashDetails();
		List<KnownError> logs;
		// Known matches take precedence over unknown crashes, and only the first matched error is
		// handled. logs is assigned once, so the lambda below can capture it.
		if (!(logs = crashSource.getMatchedCrashes()).isEmpty())
		{
			optionalCrashStage = uk.co.mivotor.utils.startup.StepResult.warn(
					() -> handleKnownError(logs.get(0)));
		}
		else if (crashSource.hasUnknownCrashes())
		{
			optionalCrashStage = uk.co.mivotor.utils.startup.StepResult.warn(this::handleUnknownError);
		}
		else
		{
			handleNoCrashes();
		}
		return optionalCrashStage;
	}

	public static boolean isUpdateDialogRequired()
	{
		return updateDialogRequired;
	}

	public static void resetUpdateDialogRequired()
	{
		AbstractCrashReporter.updateDialogRequired = false;
	}

	/**
	 * Has three outcomes: latest version unknown shows the dialog; running version older raises
	 * the flag and shows no dialog; otherwise the dialog is shown. For example, running 1.2 with
	 * 1.3 released sets updateDialogRequired and shows nothing.
	 */
	private void handleUnknownError()
	{
		LOG.info("Displaying crash [unknown error]");

		final SoftwareVersion currentVersion = appInfo.getSoftwareVersion();
		final Optional<SoftwareVersion> latestVersionOpt = updateChecker.getLatestReleaseVersion();

		if (latestVersionOpt.isEmpty())
		{
			LOG.info("Latest software version unknown, showing submit logs dialog, check for updates enabled: {}", updateChecker.isEnabled());
			showSubmitLogsDialog();
		}
		else if (currentVersion.isOlderThan(latestVersionOpt.get()))
		{
			LOG.info("Software is not up-to-date, latest version is {}, setting update dialog to show", latestVersionOpt);
			updateDialogRequired = true;
		}
		else
		{
			LOG.info("Software is up-to-date, showing submit logs dialog");
			showSubmitLogsDialog();
		}
	}

	protected final String getSubmitMessage()
	{
		// Fills the message with the running version and running mode.
		return uk.co.mivotor.utils.x.Messages.getString("sendcrashlogs.simple.message",
				  appInfo.getVersion(),
				  appInfo.getRunningMode());
	}

	protected final String getFailedMessage()
	{
		// Unlike the submit message, this one also includes the release date.
		return uk.co.mivotor.utils.x.Messages.getString("sendcrashlogs.simple.failed.message",
				  appInfo.getVersion(),
				  appInfo.getReleaseDate(),
				  appInfo.getRunningMode());
	}

	protected abstract void handleKnownError(KnownError crash);

	protected abstract void showSubmitLogsDialog();

	protected abstract void handleNoCrashes();
}
