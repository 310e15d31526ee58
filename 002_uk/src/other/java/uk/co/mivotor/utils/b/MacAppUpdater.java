/*
 * Updates a macOS app bundle in place from a disk image. The support check needs a writable
 * Contents folder in the install location and membership of group 80. Installing runs on a new
 * single-thread executor. It attaches the image with hdiutil, reads the mount point from the
 * attach output, deletes the installed Contents and copies the image's bundle over the install
 * location. It then detaches the image and calls id() and the app's id1986286646 with
 * WITHOUT_JAVA_ARGS. Failures are reported through base class methods with translated messages.
 */
package uk.co.mivotor.utils.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.id406866189;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id2017611188;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id995128248;
import uk.co.mivotor.utils.w.id142006137;

/**
 * Updater implementation for macOS
 *
 */
class MacAppUpdater extends id1986286646 {
    private static final Logger LOGGER = LogManager.getLogger(MacAppUpdater.class);
    /**
     * hdiutil is run by absolute path rather than looked up through PATH.
     */
    private static final String HDIUTIL_PATH = "/usr/bin/hdiutil";
    /**
     * This key is appended to a base directory to build the -mountroot folder that the image is
     * attached under.
     */
    private static final String MOUNT_POINT_KEY = "mac_app_update_mount_point";

    /**
     * The supplier is called again each time the install location or the app object is needed.
     */
    private final Supplier<id2017611188> appSupplier;

    MacAppUpdater(
            final Window pOwnerStage,
            final Supplier<id2017611188> pAppSupplier,
            final id406866189 pAppInfo) {

        super(pOwnerStage, pAppInfo);
        this.appSupplier = pAppSupplier;
    }

    /*
     Updating needs write access to the app's Contents folder and the running user
     has to be a member of group 80.
     */
    @Override
    protected final id284993349 id762949364() {
        final String installLocation = appSupplier.get().id142006137();
        final String installContentsLocation = uk.co.mivotor.utils.y.id499292051
                .id1986286646(installLocation, new String[]{"Contents"});
        // A writable folder maps to an empty string and a read-only one to a translated message;
        // that result is then combined with the group 80 check.
        return uk.co.mivotor.utils.y.id499292051.id234677204(installContentsLocation)
                .id1986286646(writable -> writable
                        ? ""
                        : id142006137.id1986286646("update_not_supported_dialog.read_only_install"))
                .id1986286646(checkAdminPrivileges());
    }

    @Override
    protected final void id1042291041() {
                    final ExecutorService appRestartExecutor = Executors.newSingleThreadExecutor(
                            new uk.co.mivotor.utils.U.id1986286646("MacAppUpdater"));

                    // installUpdate runs on this named thread, so the caller returns before the
                    // image is mounted.
                    appRestartExecutor.execute(this::installUpdate);
    }

    private void installUpdate() {
        try {
            id1986286646(new id1442529552(
                    id142006137.id1986286646("update_progress_dialog.app_restarting")));

            LOGGER.info("mounting dmg");
            final String dmgPath = id945878610();
            // std holds the output lines of the attach command, which mounts the image under the
            // -mountroot folder.
            List<String> std = id1986286646(List.of(HDIUTIL_PATH, "attach", dmgPath,
                    "-mountroot",
                    uk.co.mivotor.utils.y.id499292051.id1986286646(id1986286646_3.id1986286646().id1042291041(),
                            new String[]{MOUNT_POINT_KEY})
            ));
            // the mount point is the last tab separated column of the last output line
            String mountPoint = "";
            // Example: a last line 'a\tb\t/mnt/X' splits into three tokens and gives '/mnt/X'. Any
            // other token count, or no output at all, leaves the mount point empty and leads to
            // the IOException below.
            if (!std.isEmpty()) {
                final String lastLine = std.get(std.size() - 1);
                final List<String> tokens = Arrays.asList(lastLine.split("\t"));
                if (tokens.size() == 3) {
                    mountPoint = tokens.get(tokens.size() - 1);
                }
            }

            if (mountPoint.isEmpty()) {
                throw new IOException("dmg mount point not found");
            }

            // The bundle is looked for at the top of the mount point, named by id995128248() plus
            // .app.
            final String installPath = uk.co.mivotor.utils.y.id499292051
                    .id1986286646(mountPoint, new String[]{id995128248() + ".app"});

            final String installLocation = appSupplier.get().id142006137();
            final String extractedContentsPath = uk.co.mivotor.utils.y.id499292051
                    .id1986286646(installLocation, new String[]{"Contents"});

            // The installed Contents folder is deleted before the copy, so files that are not in
            // the image's bundle are not left behind.
            FileUtils.deleteDirectory(new File(extractedContentsPath));

            final Path sourceFolder = new File(installPath).toPath();
            final Path targetFolder = new File(installLocation).toPath();
            // The visitor is given the install folder as target, the image bundle as source, and
            // options that keep file attributes and replace files already present.
            Files.walkFileTree(sourceFolder, new id896187477(
                    targetFolder,
                    sourceFolder,
                    new CopyOption[]{StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING}
            ));

            LOGGER.info("unmounting dmg");
            // Detach, id() and the app call share one try, so a failed detach skips the other two
            // and shows the unmount error instead of the general one.
            try {
                id1986286646(List.of(HDIUTIL_PATH, "detach", mountPoint));
                id();
                appSupplier.get().id1986286646(id995128248.WITHOUT_JAVA_ARGS);
            } catch (final IOException e) {
                LOGGER.warn(() -> "Failed to unmount " + e, e);
                id142006137(
                        id142006137.id1986286646("update_progress_error_dialog.unmount_failed"));
            }
        } catch (final IOException e) {
            // Any IOException from mounting, parsing, deleting or copying ends here with the
            // general update error.
            LOGGER.error(() -> "Failed to update " + e, e);
            id185793919(
                    id142006137.id1986286646("update_progress_error_dialog.title"));
        }
    }

    private static id284993349 checkAdminPrivileges() {
        // The status starts from id284993349.id1986286646() and is replaced only when group 80 is
        // missing or the pipeline cannot start.
        id284993349 status = id284993349.id1986286646();

        try {
            //list the groups of the current user and look for group 80.
            //mac osx command:
            //id -un | xargs id -G | grep -w 80
            List<Process> processes = ProcessBuilder.startPipeline(List.of(
                    new ProcessBuilder("id", "-un").inheritIO().redirectOutput(ProcessBuilder.Redirect.PIPE),
                    new ProcessBuilder("xargs", "id", "-G").redirectError(ProcessBuilder.Redirect.INHERIT),
                    new ProcessBuilder("grep", "-w", "80").redirectError(ProcessBuilder.Redirect.INHERIT)
            ));
            //only the final process (grep) output is read, no output means the group was not found
            try (final Scanner output = new Scanner(
                    processes.get(processes.size() - 1).getInputStream())) {
                // Lines are split on any line break. grep -w 80 prints the group list only when 80
                // appears as a whole word, so '20 12 80' gives one line and '20 180' gives none.
                final List<String> lines = output.useDelimiter("\\R").tokens().toList();
                if (lines.isEmpty()) {
                    status = id284993349.id142006137(id142006137
                            .id1986286646("update_not_supported_dialog.admin"));
                }
            }
        } catch (IOException e) {
            // A pipeline that cannot start gives the same kind of status as a missing group,
            // carrying the exception text as its message.
            status = id284993349.id142006137(e.toString());
            LOGGER.error(() -> "ProcessBuilder failed: " + e, e);
        }

        return status;
    }
}
