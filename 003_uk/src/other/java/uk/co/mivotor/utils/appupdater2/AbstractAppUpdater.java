/*
 * Provides the update badge, the update dialog and the update flow that the platform-specific
 * updaters share. The check, download and install callbacks all forward to the inherited state
 * object. The protected overrides supply the UI actions, paths, app name and downloader that the
 * superclass works with. The badge is a StackPane holding an orange icon and sits in the container
 * only while a notice is shown. getNode can therefore be placed in a layout once and fills or
 * empties itself. Download files live in an AppUpdater folder under the app data directory, which
 * the constructor prepares.
 */
package uk.co.mivotor.utils.appupdater2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.EventLogger;
import uk.co.mivotor.utils.appupdater.AppUpdaterState;
import uk.co.mivotor.utils.appupdater.DownloadIncompleteFiles;
import uk.co.mivotor.utils.crashhandler.CrashReportHandler;
import uk.co.mivotor.utils.file.FileHelper;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Core app updater popup
 * All platform specific behaviour is implemented in subclasses
 */
public abstract class AbstractAppUpdater extends AppUpdaterState implements UpdateView
{

	private static final Logger logger = LogManager.getLogger(AbstractAppUpdater.class);

	private static final String updaterFolder = "AppUpdater";

	private final Window window;
	private final AppDownloader downloader = new AppDownloader();

	protected final UpdateConfig updateConfig;

	private UpdateInfo releaseInfo;

	private final Node updateButton;

	private final StackPane container;

	/**
	 * Builds the badge and then prepares the updater folder. updateConfig must be assigned before
	 * the folder steps, because getUpdaterDir reads the app data directory from it.
	 */
	protected AbstractAppUpdater(Window window, UpdateConfig updateConfig)
	{
		Label icon = GlyphFonts.glyph(Icon.ARROW_CIRCLE_UP)
										   .color(Color.ORANGE);
		icon.setAccessibleRole(AccessibleRole.BUTTON);
		icon.setAccessibleText(Messages.get("menu.help.checkforupdates"));

		StackPane stackPane = new StackPane(icon);
		// Negative infinity is JavaFX's USE_PREF_SIZE value, so the badge cannot be squeezed
		// narrower than its preferred width.
		stackPane.setMinWidth(Double.NEGATIVE_INFINITY);
		this.updateButton = stackPane;
		// The container starts empty, so nothing shows until showUpdateNotice adds the badge.
		this.container = new StackPane();
		this.window = window;
		this.updateConfig = updateConfig;

		// A click on the badge logs an analytics event and then opens the dialog through the state
		// object.
		updateButton.setOnMouseClicked((MouseEvent event) -> {
			EventLogger.logEvent("App Updater button");
			state.showDialog();
		});

		FileHelper.createDirectory(getUpdaterDir());
		// A leftover incomplete-download marker means the folder may hold partial files. The whole
		// folder is deleted and recreated empty so a later download starts clean.
		if (DownloadIncompleteFiles.exists(getUpdaterDir()))
		{
			FileHelper.deleteDirectory(new File(getUpdaterDir()));
			FileHelper.createDirectory(getUpdaterDir());
		}
	}

	@Override
	public final Node getNode()
	{
		return container;
	}

	@Override
	public final void checkForUpdate()
	{
		// The check runs only if updates are enabled and either auto-update is on or a crash
		// report has an update dialog pending. With updates enabled, auto-update off and no
		// pending dialog, nothing happens.
		boolean showWhenUpToDate = updateConfig.getUpdateStore().isAutoUpdate() || CrashReportHandler.isUpdateDialogPending();
		if (updateConfig.getPreferences().isEnabled() && showWhenUpToDate)
		{
			state.runCheck();
		}
	}

	@Override
	public final void show()
	{
		state.showDialog();
	}

	@Override
	public final void setAutoUpdate(boolean autoUpdate)
	{
		updateConfig.getUpdateStore().setAutoUpdate(autoUpdate);
		// The choice is stored first, so the check run or notice removal below already sees the
		// new setting.
		if (autoUpdate)
		{
			state.runCheck();
		}
		else
		{
			clearNotice();
		}
	}

	@Override
	public final void onUpdateAvailable(UpdateInfo updateInfo)
	{
		state.setUpdateInfo(updateInfo);
	}

	@Override
	public final void onNoUpdateAvailable()
	{
		state.handleNoUpdate();
	}

	@Override
	public final void onError(String msg)
	{
		state.setError(msg);
	}

	@Override
	public final void onProgress(Progress progress)
	{
		state.setProgress(progress);
	}

	@Override
	public final void onFinished(RestartResult result)
	{
		state.finish(result);
	}

	@Override
	public final void onDownloadError(String errorMsg)
	{
		state.fail(errorMsg);
	}

	@Override
	public final void onCancelled()
	{
		state.handleCancel();
	}

	@Override
	protected final void showUpdateNotice(UpdateInfo updateInfo)
	{
		// The badge is shown only while auto-update is on; otherwise the update stays silent until
		// the user opens the dialog.
		if (updateConfig.getUpdateStore().isAutoUpdate())
		{
			// Clearing first keeps the badge from being added twice, since JavaFX rejects the same
			// node appearing twice among a parent's children.
			clearNotice();
			String message = Messages.get("newversiondialog.message", updateInfo.getVersion());
			// The tooltip names the new version and is capped at a width of 400.
			Tooltip.install(updateButton,
					Controls.createTooltip(message, 400d));
			container.getChildren().add(updateButton);
		}
	}

	@Override
	protected final void clearNotice()
	{
		container.getChildren().clear();
	}

	@Override
	protected final void setReleaseInfo(UpdateInfo updateInfo)
	{
		this.releaseInfo = updateInfo;
	}

	@Override
	protected final UpdateConfig getUpdateConfig()
	{
		return updateConfig;
	}

	@Override
	protected final void showUpdateDialog()
	{
		// The dialog is built on the JavaFX thread, because this may be called from the download
		// or check threads. The state's dismiss and retry handlers are passed in as callbacks.
		Platform.runLater(() -> {
			UpdateCheckDialog.showUpdateDialog(CrashReportHandler.isUpdateDialogPending(),
					window, updateConfig, releaseInfo, state::onDismiss, state::onRetry);
		});
	}

	@Override
	protected final Window getWindow()
	{
		return window;
	}

	@Override
	protected final String getUpdaterDir()
	{
		return FileHelper.buildPath(updateConfig.getAppInfo().getAppDataDir(), updaterFolder);
	}

	@Override
	protected final Path getInstallPath()
	{
		return updateConfig.getAppInfo().getInstallPath();
	}

	@Override
	protected final String getDownloadPath()
	{
		// Needs setReleaseInfo to have run first. The URL is decoded before the last path segment
		// is taken, so a link ending in "App%201.2.dmg" is saved as "App 1.2.dmg" in the updater
		// folder.
		var url = URLDecoder.decode(releaseInfo.getDownloadUrl(), StandardCharsets.UTF_8);
		var file = FileHelper.buildPath(updateConfig.getAppInfo().getAppDataDir(), updaterFolder, FilenameUtils.getName(url));
		return file;
	}

	@Override
	protected final String getDownloadUrl()
	{
		return releaseInfo.getDownloadUrl();
	}

	@Override
	protected final String getAppName()
	{
		return updateConfig.getAppInfo().getAppName();
	}

	@Override
	protected final AppDownloader getDownloader()
	{
		return downloader;
	}

	/**
	 * @param command system command to execute
	 * @return output lines, or empty list if there are none
	 * @throws IOException e.g. thrown if program does not exist or writes to its error stream
	 */
	protected static List<String> runCommand(List<String> command) throws IOException
	{
		// Starts the command without a shell, so each list element is passed as one argument.
		Process process = new ProcessBuilder()
								  .command(command)
								  .start();
		String errorMsg;
		List<String> outputLines;

		try (
				   Scanner output = new Scanner(process.getInputStream());
				   BufferedReader errorReader = new BufferedReader(
						   new InputStreamReader(process.getErrorStream()))
		)
		{
			// All error lines are joined with commas into one message for the log and the
			// exception.
			errorMsg = errorReader.lines().collect(Collectors.joining(","));
			// Output is split on any line break sequence, so CRLF and LF both give one entry per
			// line.
			outputLines = output.useDelimiter("\\R").tokens().toList();
		}

		// Any error output counts as failure, whatever the exit code, and the collected output is
		// discarded.
		if (!errorMsg.isBlank())
		{
			logger.error("execProcess failed: {}, commands: {}", errorMsg, command);
			throw new IOException(errorMsg);
		}
		else
		{
			return outputLines;
		}
	}

	/**
	 * Subclasses call this to return the update flow to its starting state through the shared
	 * state object.
	 */
	protected final void resetDownloader()
	{
		state.reset();
	}
}
