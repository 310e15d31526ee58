package uk.co.mivotor.utils.updater;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crash.CrashReporter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.appupdater.state.IncompleteDownloadFlag;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Shows the update icons and drives downloading of app updates in the background.
 */
public abstract class AbstractAppUpdater extends uk.co.mivotor.utils.updater.base.StatusReporter implements
		UpdateView
{
	private static final Logger log = LogManager.getLogger(AbstractAppUpdater.class);

	private final static uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker analytics = new uk.co.mivotor.utils
			.analytics.tracking.AnalyticsTracker("App Updater");

	private final static String appFolderName = "AppUpdater";

	private final UpdateDownloader downloader;
	private final Window ownerWindow;

	protected final UpdateConfig updateInfo;

	private final Node updateIcon;
	private final Node infoIcon;
	private final StackPane iconPane = new StackPane();

	private UpdateNotification pendingUpdate;

	protected AbstractAppUpdater(final Window ownerWindow, final UpdateConfig updateInfo)
	{
		downloader = new UpdateDownloader();
		updateIcon = createIcon(Icon.ARROW_CIRCLE_UP);
		infoIcon = createIcon(Icon.INFO_CIRCLE);

		this.ownerWindow = ownerWindow;
		this.updateInfo = updateInfo;

		// Clicking either icon tracks the click and cancels any download through the view.
		List.of(updateIcon, infoIcon)
				.forEach(node -> node.setOnMouseClicked(event -> {

					analytics.track("Click update icon");
					view.checkForUpdate();
				}));

		// Recreate the update folder on launch if it holds a pending install
		FileUtils2.createDirectory(getAppFolder());
		if (IncompleteDownloadFlag.incompleteDownloadExists(getAppFolder()))
		{
			// Deletes the whole folder and creates it again, so a leftover install payload is
			// cleared on each launch.
			FileUtils2.deleteFile(new File(getAppFolder()));
			FileUtils2.createDirectory(getAppFolder());
		}
	}

	@Override
	public final Node getNode()
	{
		return iconPane;
	}

	/**
	 * Notifies the view if this is the only running instance and either auto check is on or an update has been
	 * reported as available.
	 */
	@Override
	public final void showContent()
	{
		// An update reported by the crash reporter forces the check even when auto check is off,
		// but only in the only running instance.
		final boolean requireUpdateOnLaunch = updateInfo.getUpdateSettings().isAutoCheck() ||
				CrashReporter.isUpdateAvailable();

		if (updateInfo.getInstanceGuard().isOnlyInstance() && requireUpdateOnLaunch)
		{
			view.appStartCheckForUpdate();
		}
	}

	@Override
	public final void hideContent()
	{
		view.checkForUpdate();
	}

	@Override
	public final void setBusy(final boolean isBusy)
	{
		// The busy flag is also stored as the auto check setting, which controls whether showIcon
		// renders anything.
		updateInfo.getUpdateSettings().setAutoCheck(isBusy);

		if (isBusy)
		{
			view.appStartCheckForUpdate();
		}
		else
		{
			clearIconPane();
		}
	}


	/*
	 * Public API
	 */

	@Override
	public final void onNotification(final UpdateNotification update)
	{
		view.updateCheckerNewVersionAvailable(update);
	}

	@Override
	public final void onNoUpdate()
	{
		view.updateCheckerNoNewVersionAvailable();
	}

	@Override
	public final void onVersionsFetched(final AvailableVersions allUpdates)
	{
		view.onUpdateResult(allUpdates);
	}

	@Override
	public final void onError(final String message)
	{
		view.updateCheckerError(message);
	}

	@Override
	public final void reportProgress(final Progress message)
	{
		view.handleProgress(message);
	}

	@Override
	public final void reportStatus(final RestartResult result)
	{
		view.finished(result);
	}

	@Override
	public final void reportError(final String message)
	{
		view.error(message);
	}

	@Override
	public final void onCancelled()
	{
		view.userCancelled();
	}


	/*
	 * Class API
	 */

	@Override
	protected final void showNewVersionMessage(final UpdateNotification update)
	{
		showIcon(updateIcon, UiStrings.translate("newversiondialog.message", update.message()));
	}

	@Override
	protected final void showTooltip()
	{
		showIcon(infoIcon, UpdateMessages.buildNoNewerVersionsTooltip());
	}

	@Override
	protected final void showNoNewerVersions(final AvailableVersions allUpdates)
	{
		// The version is compared against the one stored in settings, and storing it before
		// showing the dialog means each new platform version shows the dialog at most once.
		final var productVersion = allUpdates.getLatestPlatformVersion().toVersionString();

		// Only show the message the first time this platform version is reported
		if (!productVersion.equals(updateInfo.getUpdateSettings().getSkippedVersion()))
		{
			updateInfo.getUpdateSettings().setSkippedVersion(productVersion);

			AlertDialogs2.showAndWait(ownerWindow,
					UiStrings.translate("platform_support.no_newer_versions.title"),
					UpdateMessages.buildNoNewerVersionsMessage(allUpdates, updateInfo.getAppInfo().getAppInfo().getProductName(), getVersion()));
		}
	}

	@Override
	protected final void clearIconPane()
	{
		iconPane.getChildren().clear();
	}

	/**
	 * Collect the latest update to be potentially downloaded on exit
	 */
	@Override
	protected final void setPendingUpdate(final UpdateNotification optional)
	{
		pendingUpdate = optional;
	}

	@Override
	protected final UpdateConfig getUpdateInfo()
	{
		return updateInfo;
	}

	@Override
	protected final void showUpdateDialog()
	{
		// Queued on the JavaFX application thread, so this method can be called from a background
		// thread.
		Platform.runLater(() -> UpdateDialogs.show(CrashReporter.isUpdateAvailable(), ownerWindow, updateInfo,
				pendingUpdate, view::installUpdateButtonClicked, view::cancelButtonClicked));
	}

	@Override
	protected final Window getOwnerWindow()
	{
		return ownerWindow;
	}

	/**
	 * The folder to store update files such as those to be used for installation
	 *
	 * @return the folder as string
	 */
	@Override
	protected final String getAppFolder()
	{
		// Gives "<product folder>/AppUpdater" (~/.SEOSpider/AppUpdater), the same folder the constructor prepares.
		return FileUtils2.buildPath(updateInfo.getAppInfo().getLogFolderName(), new String[]{appFolderName});
	}

	@Override
	protected final Path getInstallDir()
	{
		return updateInfo.getAppInfo().getLogFolder();
	}

	/**
	 * Path of the file named after the pending update's download URL
	 *
	 * @return the full path of the file used on download
	 */
	@Override
	protected final String getDownloadDir()
	{
		// The URL is decoded first so that percent-escaped characters become the plain file name.
		// For example, ".../App%20Setup.exe" is saved as "App Setup.exe" in the update folder.
		final var decodedUrl = URLDecoder.decode(pendingUpdate.url(), StandardCharsets.UTF_8);
		return FileUtils2.buildPath(updateInfo.getAppInfo().getLogFolderName(), new String[]{appFolderName,
				FilenameUtils.getName(decodedUrl)});
	}

	@Override
	protected final String getDownloadUrl()
	{
		return pendingUpdate.url();
	}

	@Override
	protected final String getVersion()
	{
		return updateInfo.getAppInfo().getVersion();
	}

	@Override
	protected final UpdateDownloader getDownloader()
	{
		return downloader;
	}

	/**
	 * Run given command synchronously and returns the output lines; fails if anything is written to the error stream
	 */
	protected static List<String> runProcess(final List<String> command) throws IOException
	{
		try
		{
			final Process proc = new ProcessBuilder()
					.command(command)
					.start();
			final String errStr;
			final List<String> tokens;
			try (final Scanner output = new Scanner(proc.getInputStream());
				 final BufferedReader error = new BufferedReader(new InputStreamReader(proc.getErrorStream())))
			{
				final CompletableFuture<String> errFuture = CompletableFuture.supplyAsync(() -> error.lines()
						.collect(Collectors.joining(",")));
				tokens = output.useDelimiter("\\R")
						.tokens()
						.toList();
				errStr = errFuture.join();
			}

			// Any non-blank stderr output counts as failure, whatever the exit code, and the exit
			// code is never checked.
			if (!errStr.isBlank())
			{
				log.error("execProcess failed: {}, commands: {}", errStr, command);
				throw new IOException(errStr);
			}
			else
			{
				return tokens;
			}
		}
		catch (final IOException ex)
		{
			// The IOException reaches the caller as is; callers catch it.
			throw rethrow(ex);
		}
	}

	protected final void resetUpdater()
	{
		view.shutDown();
	}

	/**
	 * Create an icon using the given icon
	 *
	 * @param icon the {@link Icon} to use
	 * @return the icon inside a {@link Node}
	 */
	private static Node createIcon(final Icon icon)
	{
		final Label sign = IconFonts.iconOf(icon)
				.color(Color.ORANGE);
		sign.setAccessibleRole(AccessibleRole.BUTTON);
		sign.setAccessibleText(UiStrings.translate("menu.help.checkforupdates"));

		final var iconPane = new StackPane(sign);
		// A minimum width of negative infinity lets the pane shrink below its computed minimum.
		iconPane.setMinWidth(Double.NEGATIVE_INFINITY);

		return iconPane;
	}

	/**
	 * Render icon and tooltip if auto check is on
	 *
	 * @param icon    the icon node to use
	 * @param message the message to display
	 */
	private void showIcon(final Node icon, final String message)
	{
		// Nothing is shown while auto check is off; otherwise any previous icon is replaced, so at
		// most one icon is ever shown.
		if (updateInfo.getUpdateSettings().isAutoCheck())
		{
			clearIconPane();
			Tooltip.install(icon, ControlFactory.tooltip(message));
			iconPane.getChildren()
					.add(icon);
		}
	}

	/**
	 * Rethrows the given exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		// The cast is erased at runtime, so the original checked exception escapes as is; the
		// return type only lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}

}
