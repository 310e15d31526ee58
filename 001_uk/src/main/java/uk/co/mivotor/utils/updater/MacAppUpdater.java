/*
 * Updates a Mac install from a downloaded disk image. validate() requires a writable Contents
 * directory in the install location and that the user's group list contains 80. doUpdate() hands
 * installFromDmg to a new single-thread executor. That task mounts the image, replaces the
 * installed Contents with the app inside the image, detaches the image and runs the install
 * location's command. The install location is read from the supplier on each use, and cleanup()
 * detaches the image if its expected mount path exists.
 */
package uk.co.mivotor.utils.updater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.JavaArgsMode;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * mac updater Implementation
 */

class MacAppUpdater extends AbstractAppUpdater {

    private static final Logger logger = LogManager.getLogger(MacAppUpdater.class);

    private static final String HDIUTIL_PATH = "/usr/bin/hdiutil";
    private static final String MOUNT_POINT_KEY = "mac_app_update_mount_point";

    /**
     * Supplies a CommandRunner whose output is the installed app's path and whose execute is
     * called after a successful install.
     */
    private final Supplier<CommandRunner> installLocation;

    MacAppUpdater(
        final Window ownerWindow,
        final Supplier<CommandRunner> installLocation,
        final UpdateConfig updateInfo
    ) {
        super(ownerWindow, updateInfo);
        this.installLocation = installLocation;
    }

    @Override
    protected final void cleanup() {
        unmountDmg();
    }

    @Override
    protected final ValidationResult validate() {
        final String appHome = installLocation.get().getOutput();

        // checkAdminRights() is evaluated as an argument, so it runs even when the directory check
        // has already failed.
        return FileUtils2.validateWritableDirectory(FileUtils2.buildPath(appHome, "Contents"))
            .mapMessage(a -> {
                // Only Boolean.TRUE gives an empty message; any other value, including null, maps
                // to the read-only message.
                if (Boolean.TRUE.equals(a)) {
                    return "";
                } else {
                    return UiStrings.translate("update_not_supported_dialog.read_only_install");
                }
            })
            .and(checkAdminRights());
    }

    @Override
    @SuppressWarnings("squid:S2142")
    protected final void doUpdate() {
        // Runs the install off the calling thread, so the caller learns the outcome only through
        // reportStatus or reportError from the task.
        final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("MacAppUpdater"));
        executor.execute(this::installFromDmg);
    }

    private void installFromDmg() {
        try {
            reportProgress(new Progress(UiStrings.translate("update_progress_dialog.app_restarting")));
            logger.info("mounting dmg");
            // getDownloadDir() is passed as the image to attach, and -mountroot puts the mounted
            // volume under getMountPoint().
            runProcess(List.of(HDIUTIL_PATH, "attach", getDownloadDir(),
                "-mountroot", getMountPoint()));
            // Example: version "2.1 beta" gives "<mount point>/2.1beta/2.1 beta.app", because only
            // the mount directory drops spaces.
            final String sourceApp = FileUtils2.buildPath(getMountedAppPath(), getVersion() + ".app");
            final String targetAppLocation = installLocation.get().getOutput();
            logger.info("copying files from {} to {}", sourceApp, targetAppLocation);
            // The old Contents directory is deleted first, so files that exist only in the old
            // version are not left behind once the new tree is copied in.
            FileUtils.deleteDirectory(new File(FileUtils2.buildPath(targetAppLocation, "Contents")));
            final Path source = new File(sourceApp).toPath();
            final Path target = new File(targetAppLocation).toPath();
            Files.walkFileTree(source, new DirectoryCopier(
                target,
                source,
                StandardCopyOption.COPY_ATTRIBUTES,
                StandardCopyOption.REPLACE_EXISTING
            ));
            // SUCCESS and execute(WITHOUT_JAVA_ARGS) happen only after the image detaches. If
            // detaching fails, the copied files stay in place and UNABLE_TO_RESTART is reported
            // instead.
            if (unmountDmg()) {
                reportStatus(RestartResult.SUCCESS);
                installLocation.get().execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
            } else {
                logger.info(() -> "Dmg unmount failed, will attempt to unmount at next startup");
                reportStatus(RestartResult.UNABLE_TO_RESTART);
            }
        } catch (final IOException ioe) {
            // Any IOException from mounting, deleting or copying ends the task with the generic
            // error title, and the image is not detached on this path.
            logger.error(() -> "Failed to update " + ioe, ioe);
            reportError(UiStrings.translate("update_progress_error_dialog.title"));
        }
    }

    /**
     * Returns true when nothing exists at the expected path or detach -force succeeds, and false
     * only when runProcess throws IOException; cleanup() ignores the result.
     */
    private boolean unmountDmg() {
        boolean unmounted = true;
        try {
            final String mountedPath = getMountedAppPath();
            if (Files.exists(Path.of(mountedPath))) {
                runProcess(List.of(HDIUTIL_PATH, "detach", "-force", mountedPath));
                logger.info(() -> "Unmounted dmg installer at " + mountedPath);
            }
        } catch (final IOException ioe) {
            unmounted = false;
        }
        return unmounted;
    }

    /**
     * The mount directory sits under the app's temp directory with a fixed name, so every run
     * mounts to the same place.
     */
    private String getMountPoint() {
        return FileUtils2.buildPath(updateInfo.getAppInfo().getLogFolderInfo().getTempDir().toString(), MOUNT_POINT_KEY);
    }

    private String getMountedAppPath() {
        return FileUtils2.buildPath(getMountPoint(), getVersion().replace(" ", ""));
    }

    /**
     * Pipes id -un into xargs id -G into grep -w 80: the user name, then that user's numeric group
     * IDs, then a whole-word match, so IDs like 180 or 800 do not count. Any output line makes the
     * result valid. No output gives the admin message, and an IOException from starting the
     * pipeline gives that exception's text.
     */
    private static ValidationResult checkAdminRights() {
        ValidationResult result = ValidationResult.valid();

        try {
            // inheritIO followed by redirectOutput(PIPE) keeps stdin and stderr on the parent
            // while stdout feeds xargs.
            final var id = new ProcessBuilder("/usr/bin/id", "-un").inheritIO()
                .redirectOutput(ProcessBuilder.Redirect.PIPE);
            final var xargs = new ProcessBuilder("/usr/bin/xargs", "id", "-G")
                .redirectError(ProcessBuilder.Redirect.INHERIT);
            final var grep = new ProcessBuilder("/usr/bin/grep", "-w", "80")
                .redirectError(ProcessBuilder.Redirect.INHERIT);
            try (var scanner = new Scanner(ProcessBuilder.startPipeline(List.of(id, xargs, grep)).getLast()
                .getInputStream())) {
                if (scanner.useDelimiter("\\R").tokens().toList().isEmpty()) {
                    result = ValidationResult.invalid(UiStrings.translate("update_not_supported_dialog.admin"));
                }
            }
        } catch (final IOException e) {
            result = ValidationResult.invalid(e.toString());
            logger.error(() -> "ProcessBuilder failed: " + e, e);
        }
        return result;
    }
}
