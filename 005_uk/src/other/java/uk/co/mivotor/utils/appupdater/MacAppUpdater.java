/*
 * Checks whether an in-place macOS update can run, then installs a downloaded disk image and
 * restarts the app. updateSupported combines a writability check on the installed bundle's
 * Contents directory with an admin group check. doUpdate hands installUpdate to a background
 * thread, which mounts the image with hdiutil, deletes the installed Contents, copies the mounted
 * app bundle over the install path, detaches the image, calls finished and restarts. An
 * IOException anywhere in that sequence is logged and reported through error with a download link,
 * and no restart happens.
 */
package uk.co.mivotor.utils.appupdater;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.utils.AppRestarter;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Updates mac app: mounts the downloaded .dmg, finds out the mount path, replaces old files with new ones, detaches
 * the disk image.
 */
class MacAppUpdater extends AbstractAppUpdater
{
	private static final Logger logger = LogManager.getLogger(MacAppUpdater.class);

	/**
	 * Queried afresh for the install path and for the restart, rather than holding one restarter.
	 */
	private final Supplier<AppRestarter> appRestarterSupplier;

	//--------------------------------------------------------------------------
	// Constructors.
	//--------------------------------------------------------------------------
	MacAppUpdater(Window pParentWindow,Supplier<AppRestarter> pAppRestarterSupplier, UpdateCheckerConfig config)
	{
		super(pParentWindow, config);
		appRestarterSupplier = pAppRestarterSupplier;
	}

	//--------------------------------------------------------------------------
	// AbstractAppUpdater implementation.
	//--------------------------------------------------------------------------
	@Override
	protected final BooleanWithReason updateSupported()
	{
		// map turns a writable result into an empty reason and a read-only one into the translated
		// message. checkAdminAccess is an argument, so its pipeline runs even when the directory
		// is not writable.
		return SFFileUtils.isDirWritable(SFFileUtils.concatPath(appRestarterSupplier.get().getAppPath(), "Contents"))
			.map(dirWritable ->
			{
				if (!dirWritable)
					return UtilsKeys.getString("update_not_supported_dialog.read_only_install");
				else
					return "";
			})
			.and(checkAdminAccess());
	}

	@Override
	protected final void doUpdate()
	{
		// Runs the install off the calling thread, so doUpdate returns at once.
		final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("MacAppUpdater"));
		executor.execute(this::installUpdate);
	}

	//--------------------------------------------------------------------------
	// Implementation.
	//--------------------------------------------------------------------------
	private void installUpdate()
	{
		try
		{
			// Display non-error message - "About to restart"
			handleProgress(new Progress(UtilsKeys.getString("update_progress_dialog.app_restarting")));

			// Mount disk image and extract path.
			List<String> dmgCommand = List.of(
				"/usr/bin/hdiutil",
				"attach",
				getInstallerFilePath(),
				"-mountroot",
				// Store mount point to dedicated place
				SFFileUtils.concatPath(config.systemInfo().getProductDirAsString(), "mac_app_update_mount_point")
			);
			List<String> dmgMountInfo = runCommand(dmgCommand);
			String mountVolume = "";
			if (!dmgMountInfo.isEmpty())
			{
				// Only the last output line is parsed, and only a line with exactly three
				// tab-separated fields yields a volume, e.g. "a\tb\tc" gives "c"; anything else
				// leaves mountVolume empty.
				String mountDisk = dmgMountInfo.get(dmgMountInfo.size() - 1);
				List<String> mountOut = Arrays.asList(mountDisk.split("\t"));
				if (mountOut.size() == 3)
					mountVolume = mountOut.get(mountOut.size() - 1);
			}
	
			// Replace the installed app contents with the ones from the mounted image
			String appName = getApplicationName();
			String downloadedAppPath = SFFileUtils.concatPath(mountVolume, appName + ".app");
			String installedAppPath = appRestarterSupplier.get().getAppPath();
			String installedContentsPath = SFFileUtils.concatPath(installedAppPath, "Contents");
			// This check comes before any deletion, so a missing volume or bundle aborts with the
			// installed app untouched.
			if (mountVolume.isEmpty() || !new File(SFFileUtils.concatPath(downloadedAppPath, "Contents")).isDirectory())
				throw new IOException("Downloaded app not found: " + downloadedAppPath);
			// Contents is deleted before copying, so files absent from the new version do not
			// survive the update.
			FileUtils.deleteDirectory(new File(installedContentsPath));
			Path source = new File(downloadedAppPath).toPath();
			Path destination = new File(installedAppPath).toPath();
			CopyOption[] options = new CopyOption[] {
			  StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING};
			// Paths are made relative to the mounted bundle and resolved under the install path;
			// preVisitDirectory creates each directory before its files are copied into it.
			Files.walkFileTree(source, new SimpleFileVisitor<Path>() {

				@Override
				public FileVisitResult visitFile(
						Path file, BasicFileAttributes attributes) throws IOException
				{
					// REPLACE_EXISTING overwrites files that already exist in the install path,
					// and COPY_ATTRIBUTES carries file attributes such as modification times
					// across.
					Files.copy(file, destination.resolve(source.relativize(file)), options);
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult preVisitDirectory(
						Path directory, BasicFileAttributes attributes) throws IOException
				{
					Files.createDirectories(destination.resolve(source.relativize(directory)));
					return FileVisitResult.CONTINUE;
				}
			});
	
			// Unmount disk image.
			List<String> detachCommand = List.of(
				"/usr/bin/hdiutil",
				"detach",
				mountVolume
			);
			// The detach output is not examined.
			runCommand(detachCommand);
	
			// Progress is marked finished before the restart call, which may not return.
			finished();

			// Restart
			appRestarterSupplier.get().restartApplication(AppRestarter.RestartType.WITHOUT_JAVA_ARGS);
		}
		catch (IOException pEx)
		{
			logger.error(() -> "Failed to mount dmg " + pEx, pEx);

			// Usually we shouldn't get here but code is defensive...
			Optional<SoftwareVersion> latestVersion = config.dataAccess().getLatestVersion();
			// Uses the release download link for the latest known version, falling back to a fixed
			// address when none is known.
			String errorMessage = latestVersion
				.map(version -> config.getReleaseVersionDownloadLink(version.getDisplayVersion()))
				.orElse("https://www.app-vendor.example");

			error(UtilsKeys.getCompoundString("update_progress_error_dialog.auto_update_failed", errorMessage));
		}
	}

	/**
	 * Checks that current user is member of default admin group (we need that because we don't have password of
	 * admin to perform update, thus user itself must be admin)
	 */
	private static BooleanWithReason checkAdminAccess()
	{
		// Stays true unless grep prints nothing or starting the pipeline throws.
		BooleanWithReason result = BooleanWithReason.createTrue();
		try
		{
			// The user name from id -un is passed by xargs to id -G, which lists the user's group
			// ids; grep -w matches 80 only as a whole word, so "20 80 12" matches but "180" does
			// not.
			List<Process> processes = ProcessBuilder.startPipeline(
				 List.of(
					new ProcessBuilder("id", "-un")
						.inheritIO()
						.redirectOutput(Redirect.PIPE),
					new ProcessBuilder("xargs", "id", "-G")
						.redirectError(Redirect.INHERIT),
					// 80 is the default id of the admin user group
					new ProcessBuilder("grep", "-w", "80")
						.redirectError(Redirect.INHERIT))
				);
			try (
				Scanner scanner = new Scanner(processes.get(processes.size() - 1).getInputStream());
			)
			{
				// Splits output on any line break; an empty token list means grep matched no line.
				scanner.useDelimiter("\\R");
				List<String> tokens = scanner.tokens().toList();
				if (tokens.isEmpty())
				{
					result = BooleanWithReason.createFalse(UtilsKeys.getString("update_not_supported_dialog.admin"));
				}
			}
		}
		catch (IOException pEx)
		{
			result = BooleanWithReason.createFalse(pEx.toString());
			logger.error(() -> "ProcessBuilder failed: " + pEx, pEx);
		}
		return result;
	}

}
