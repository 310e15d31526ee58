/*
 * Installs a downloaded disk image over the running Mac app. installUpdate mounts the image under
 * the app data folder and replaces the app's Contents with the mounted copy. It then unmounts the
 * image and restarts the app. getResult checks beforehand that the install can be written and that
 * the user is in group 80. onShow detaches any image left mounted by an earlier failed unmount.
 */
package uk.co.mivotor.utils.appupdater2;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileHelper;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.ApplicationRestarter;
import uk.co.mivotor.utils.utils.LaunchOption;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Verdict;

class MacAppUpdater extends AbstractAppUpdater
{
	private static final Logger logger = LogManager.getLogger(MacAppUpdater.class);

	private static final String hdiutilPath = "/usr/bin/hdiutil";
	private static final String mountPointFolder = "mac_app_update_mount_point";

	private final Supplier<ApplicationRestarter> appPathSupplier;

	MacAppUpdater(Window appWindow, Supplier<ApplicationRestarter> appPathSupplier, UpdateConfig updateConfig)
	{
		super(appWindow, updateConfig);
		this.appPathSupplier = appPathSupplier;
	}

	@Override
	protected final void onShow()
	{
		// Detaches any image left mounted by an earlier install whose unmount failed.
		unmountDmg();
	}

	@Override
	protected final Verdict getResult()
	{
		String appPath = appPathSupplier.get().getAppPath();
		// Passes only if the app's Contents folder is writable and the admin check passes. The
		// read-only message is attached only when the write check fails.
		return FileHelper.checkWritable(FileHelper.buildPath(appPath, "Contents"))
						.withDetail(success -> Boolean.TRUE.equals(success) ? "" : Messages.get("update_not_supported_dialog.read_only_install"))
						.merge(checkAdminPrivileges()
						);
	}

	@Override
	protected final void runInstaller()
	{
		// The install runs on its own new thread so copying and mounting stay off the caller's
		// thread.
		Executors.newSingleThreadExecutor(new NamedThreadFactory("MacAppUpdater")).execute(this::installUpdate);
	}

	private void installUpdate()
	{
		try
		{
			onProgress(new Progress(Messages.get("update_progress_dialog.app_restarting")));

			logger.info("mounting dmg");
			// The image is mounted under a folder in the app data directory rather than the
			// default volume location, so getMountedAppPath can find it.
			runCommand(List.of(hdiutilPath, "attach", getDownloadPath(), "-mountroot", getMountPoint()));

			// For an app named "My App", this looks for "My App.app" inside the mount folder
			// "MyApp".
			String sourceAppPath = FileHelper.buildPath(getMountedAppPath(), getAppName() + ".app");

			// copy from the mounted image to the destination
			String destAppPath = appPathSupplier.get().getAppPath();
			logger.info("copying files from {} to {}", sourceAppPath, destAppPath);

			String contentsPath = FileHelper.buildPath(destAppPath, "Contents");
			// The old Contents is removed before copying, so files dropped in the new version do
			// not remain.
			FileUtils.deleteDirectory(new File(contentsPath));

			Path copySrc = (new File(sourceAppPath)).toPath();
			Path copyDst = (new File(destAppPath)).toPath();

			// Perform copy recursively
			var options = new CopyOption[]{
					StandardCopyOption.COPY_ATTRIBUTES,
					StandardCopyOption.REPLACE_EXISTING};
			// REPLACE_EXISTING overwrites the top-level files left outside Contents, and
			// COPY_ATTRIBUTES keeps permissions and timestamps from the image.
			Files.walkFileTree(copySrc,
					new DirectoryCopyVisitor(copyDst, copySrc, options)
			);

			// The app restarts only after a clean unmount. SUCCESS is reported before the restart
			// call.
			boolean success = unmountDmg();
			if (success)
			{
				onFinished(RestartResult.SUCCESS);
				appPathSupplier.get().restartWith(LaunchOption.WITHOUT_JAVA_ARGS);
			}
			else
			{
				logger.info(() -> "Dmg unmount failed, will attempt to unmount at next startup");
				// The files are already replaced here; only the restart is skipped, and onShow
				// retries the unmount later.
				onFinished(RestartResult.UNABLE_TO_RESTART);
			}
		}
		catch (IOException e)
		{
			logger.error(() -> "Failed to update " + e, e);
			// Any failure to mount, delete or copy is reported as a download error with a generic
			// title message.
			onDownloadError(Messages.get("update_progress_error_dialog.title"));
		}
	}

	/**
	 * Returns true when nothing is mounted. It returns false only when the detach command fails,
	 * which includes any error output.
	 */
	private boolean unmountDmg()
	{
		boolean success = true;
		try
		{
			String mountedAppPath = getMountedAppPath();
			if (Files.exists(Path.of(mountedAppPath)))
			{
				runCommand(List.of(hdiutilPath, "detach", "-force", mountedAppPath));
				logger.info(() -> "Unmounted dmg installer at " + mountedAppPath);
			}
		}
		catch (IOException e)
		{
			success = false;
		}
		return success;
	}

	private String getMountPoint()
	{
		return FileHelper.buildPath(getUpdateConfig().getAppInfo().getAppDataDir(), mountPointFolder);
	}

	private String getMountedAppPath()
	{
		// Spaces are stripped from the app name to form the mounted volume's folder name.
		return FileHelper.buildPath(getMountPoint(), getAppName().replace(" ", ""));
	}

	/**
	 * Passes unless the pipeline produces no output or cannot start. The exit codes are never
	 * read, so the verdict rests on grep's output alone.
	 */
	private static Verdict checkAdminPrivileges()
	{
		Verdict verdict = Verdict.pass();
		try
		{
			// Equivalent to: id -un | xargs id -G | grep -w 80
			List<Process> pipeline = ProcessBuilder.startPipeline(List.of(
					new ProcessBuilder("id", "-un").inheritIO().redirectOutput(ProcessBuilder.Redirect.PIPE),
					new ProcessBuilder("xargs", "id", "-G").redirectError(ProcessBuilder.Redirect.INHERIT),
					new ProcessBuilder("grep", "-w", "80").redirectError(ProcessBuilder.Redirect.INHERIT)));

			// Only the last process in the pipeline, grep, is read; earlier stages pass their
			// output along the pipe.
			try (Scanner scanner = new Scanner(pipeline.get(pipeline.size() - 1).getInputStream()))
			{
				var tokens = scanner.useDelimiter("\\R").tokens().toList();
				// no output means the user is not in group 80
				if (tokens.isEmpty())
				{
					verdict = Verdict.fail(Messages.get("update_not_supported_dialog.admin"));
				}
			}
		}
		catch (IOException e)
		{
			// If the processes cannot start, the exception text becomes the failure reason.
			verdict = Verdict.fail(e.toString());
			logger.error(() -> "ProcessBuilder failed: " + e, e);
		}
		return verdict;
	}
}
